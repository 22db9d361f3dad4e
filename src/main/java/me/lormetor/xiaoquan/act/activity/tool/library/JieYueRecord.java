/*
 * Shows the signed-in user's current library loans. A background task posts the user id and stored
 * library password to the library service, and parseJSON turns each entry of the reply's "info"
 * array into a seven-string row in the shared list. mAdapter then draws each row with a due-date
 * countdown computed by daysxiangcha. When no password is stored, or the reply is null or fails to
 * parse, a dialog asks for one, saves it and reruns the fetch. A renew button starts
 * xujieAsyncTask, which reloads the whole list on success, and the header button opens
 * JieYue_History.
 */
package me.lormetor.xiaoquan.act.activity.tool.library;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.base.Act_Common_Linear;
import me.lormetor.xiaoquan.constants.SpKey;
import me.lormetor.xiaoquan.util.DensityUtil;
import me.lormetor.xiaoquan.util.SpUtil;
import me.lormetor.xiaoquan.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 借阅记录将通过网络获取JSON,然后解析展示
 */

public class JieYueRecord extends Act_Common_Linear {

    private ListView listView;
    private TextView jsonnull;
    /**
     * Shared between parseJSON and mAdapter. Each inner list holds, by index, book_name, ISBN,
     * outtime, intime, next_times, address and delay_link, and getView and the renew click read
     * these positions directly.
     */
    private List<List<String>> list = new ArrayList<List<String>>();
    private mAdapter adapter;
    /**
     * Divider image built once in onCreate and handed to the ListView as its divider drawable.
     */
    private Bitmap bm;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBarM().setTittle("借阅记录");
        getActionBarM().addBackButton(this);
        getActionBarM().addTextButton("借阅历史", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JieYueRecord.this, JieYue_History.class);
                startActivity(intent);
            }
        }, false);
        //绘制列表分割线
        bm = Bitmap.createBitmap(DensityUtil.getWidth(), 2, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bm);
        Paint paint = new Paint();
        paint.setColor(0xffffffff);
        canvas.drawRect(0, 0, DensityUtil.getWidth(), 2, paint);
        paint.setColor(0xffbdbdbd);
        canvas.drawRect(DensityUtil.dip2px(22), 0, DensityUtil.getWidth() - DensityUtil.dip2px(22), 2, paint);

        //View Initialize
        View view = getLayoutInflater().inflate(R.layout.library_jieyue_record, null);
        mParent.addView(view);
        jsonnull = (TextView) view.findViewById(R.id.json_null);
        listView = (ListView) view.findViewById(R.id.jieyue_record_array);
        //为ListView添加Divider
        listView.setDivider(new BitmapDrawable(getResources(), bm));
        adapter = new mAdapter();
        listView.setAdapter(adapter);

        //异步通信
        if (StringUtil.isBlank(SpUtil.loadString(SpKey.USER_LIB_PASSWORD))) {//如果本地密码为空
            final EditText etPassword = new EditText(JieYueRecord.this);
            new AlertDialog.Builder(JieYueRecord.this).setTitle("输入图书馆密码")
                    .setView(etPassword)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            SpUtil.saveString(SpKey.USER_LIB_PASSWORD, etPassword.getText().toString());//密码存储
                            //再次异步请求
                            new mAsyncTask().execute("");
                        }
                    }).create().show();
        } else {
            // A stored password is used as it is; if the server rejects it, the reply goes through
            // the null check or parseJSON's failure prompt.
            new mAsyncTask().execute("");
        }
    }
    @Override
    protected void initData() {

    }

    /**
     * 解析JSON
     *
     * @param json
     */
    private void parseJSON(String json) {
        // Rows are only appended here; mAsyncTask.onPostExecute clears list first, so a refetch
        // does not duplicate entries.
        try {
            JSONObject allInfo = new JSONObject(json);
            JSONArray array = allInfo.getJSONArray("info");
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObj = array.getJSONObject(i);
                List<String> list1 = new ArrayList<String>();

                // The order of these adds defines the indices mAdapter reads. A missing key throws
                // and abandons the remaining entries.
                list1.add(jsonObj.getString("book_name"));
                list1.add(jsonObj.getString("ISBN"));
                list1.add(jsonObj.getString("outtime"));
                list1.add(jsonObj.getString("intime"));
                list1.add(jsonObj.getString("next_times"));
                list1.add(jsonObj.getString("address"));
                list1.add(jsonObj.getString("delay_link"));
                list.add(list1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 弹出窗口，让用户手动输入密码
            final EditText inputServer = new EditText(this);
            new AlertDialog.Builder(this).setCancelable(true).setTitle("输入图书馆密码").setView(inputServer)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            SpUtil.saveString(SpKey.USER_LIB_PASSWORD, inputServer.getText().toString());//密码存储
                            JieYueRecord.mAsyncTask dd = new JieYueRecord.mAsyncTask();
                            dd.execute("");
                        }
                    }).create().show();
        }
    }

    /**
     * 计算两个日期(yyyy-MM-dd)相差的天数
     *
     * @param aa
     * @param bb
     * @return
     */
    public static int daysxiangcha(String aa, String bb) {
        // Both dates are rewritten from yyyy-MM-dd to eight digits, so fixed substrings yield
        // year, month and day. If parsing fails, the strings keep their original form and are
        // sliced as they are.
        SimpleDateFormat myFormatter = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat myFormatter2 = new SimpleDateFormat("yyyy-MM-dd");
        try {
            aa = myFormatter.format(myFormatter2.parse(aa));
            bb = myFormatter.format(myFormatter2.parse(bb));
        } catch (Exception e) {
            e.printStackTrace();
        }
        int days = 0;
        int indexofnian = 0;
        int indexofyue = 0;
        int indexofri = 0;
        int nian2 = 0;
        int yue2 = 0;
        int ri2 = 0;
        indexofnian = Integer.parseInt(aa.substring(0, 4));
        indexofyue = Integer.parseInt(aa.substring(4, 6));
        indexofri = Integer.parseInt(aa.substring(6, 8));
        nian2 = Integer.parseInt(bb.substring(0, 4));
        yue2 = Integer.parseInt(bb.substring(4, 6));
        ri2 = Integer.parseInt(bb.substring(6, 8));

        Calendar c1 = Calendar.getInstance();
        c1.set(Calendar.YEAR, indexofnian);
        // Calendar months are zero-based, hence the minus one.
        c1.set(Calendar.MONTH, indexofyue - 1);
        c1.set(Calendar.DAY_OF_MONTH, indexofri);

        // c2 is cloned from c1 so both carry the same current time of day; only the date fields
        // differ, and the millisecond gap is a whole number of days.
        Calendar c2 = (Calendar) c1.clone();
        c2.set(Calendar.YEAR, nian2);
        c2.set(Calendar.MONTH, yue2 - 1);
        c2.set(Calendar.DAY_OF_MONTH, ri2);

        // The result is bb minus aa, truncated toward zero. With aa the 28th of a 28-day month and
        // bb the 2nd of the next month, it gives 2; when bb falls before aa, the count is
        // negative.
        days = (int) ((c2.getTimeInMillis() - c1.getTimeInMillis()) / 1000
                / 3600 / 24);
        return days;

    }

    /**
     * 续借
     */
    class xujieAsyncTask extends AsyncTask<String, Integer, String> {
        /**
         * The button that was tapped; onPostExecute restyles it when the renewal succeeds.
         */
        Button btn;

        public xujieAsyncTask(Button btn) {
            this.btn = btn;
        }

        @Override
        protected String doInBackground(String... urls) {
            // urls[0]--!!!-->delay_link
            System.out.println(urls[0]);
            String s = "";
            try {
                // urls[0] is the row's delay_link, passed through StringUtil.encoding before it
                // joins the user id and stored password in the form body. On any exception the
                // reply stays an empty string.
                String content = StringUtil.encoding(urls[0]);
                s = NetWorkUtils.remoteServer(
                        "https://library-service.example/lib.service.php",
                        "service=5&xh=" + AccountManager.getInstance().getFuncId() + "&pw="
                                + SpUtil.loadString(SpKey.USER_LIB_PASSWORD) + "&delay_link="
                                + content);

            } catch (Exception e) {
                e.printStackTrace();
            }

            System.out.println("续借--> " + s);
            return s;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // An empty or non-JSON reply throws and is only logged, so the user sees no toast in
            // that case.
            try {
                JSONObject jsonObject = new JSONObject(s);
                // On "SUCCESS" the button is marked as renewed at once, and the whole list is then
                // refetched and rebuilt from the server's data.
                if (jsonObject.getString("msg").equals("SUCCESS")) {
                    btn.setBackgroundResource(R.drawable.library_bg_jieyue);
                    btn.setTextColor(Color.parseColor("#bdbdbd"));
                    btn.setText("已续借");
                    Toast.makeText(JieYueRecord.this, "续借成功", Toast.LENGTH_SHORT).show();
                    new mAsyncTask().execute("");
                } else {
                    Toast.makeText(JieYueRecord.this, "续借失败", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Loads the current loans. It is started from onCreate, the password dialogs and a successful
     * renewal, and each caller creates a new instance because an AsyncTask can be executed only
     * once.
     */
    class mAsyncTask extends AsyncTask<String, Integer, String> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            //在执行后台任务前，打开等待窗口
            progressDialog = new ProgressDialog(JieYueRecord.this);
            progressDialog.setMessage("正在获取数据...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The same endpoint and parameters as the history screen, except jyorgh=1 instead of
            // 2.
            String json = NetWorkUtils.remoteServer("https://library-service.example/lib.service.php", "service=3&jyorgh=1&xh=" + AccountManager.getInstance().getFuncId() + "&pw=" + SpUtil.loadString(SpKey.USER_LIB_PASSWORD));
            return json;
        }

        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            super.onPostExecute(s);
            //为空是否输入密码
            if (s == null) {
                jsonnull.setText("暂无借阅记录");

                final EditText etPassword = new EditText(JieYueRecord.this);
                new AlertDialog.Builder(JieYueRecord.this).setTitle("输入图书馆密码")
                        .setView(etPassword)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                SpUtil.saveString(SpKey.USER_LIB_PASSWORD, etPassword.getText().toString());//密码存储
                                //再次异步请求
                                new mAsyncTask().execute("");
                            }
                        }).create().show();
            } else {
                jsonnull.setText("");
                // Clearing before parsing keeps a refetch, for example after a renewal, from
                // appending duplicate rows.
                list.clear();
                parseJSON(s);
                adapter.notifyDataSetChanged();
            }

        }
    }

    class mAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the row data.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and the recycled convertView is ignored, so no
            // listener or hidden button carries over from another row.
            convertView = getLayoutInflater().inflate(R.layout.library_jieyue_record_lst, null);
            LinearLayout linearLayout;
            if (list != null && position != list.size()) {
                //对应文件的控件实例化
                TextView jieyuerecord_book_name = (TextView) convertView.findViewById(R.id.jieyuerecord_book_name);
                TextView jieyuerecord_book_author = (TextView) convertView.findViewById(R.id.jieyuerecord_book_author);
                TextView jieyuerecord_book_company = (TextView) convertView.findViewById(R.id.jieyuerecord_book_company);
                final TextView jieyuerecord_book_date = (TextView) convertView.findViewById(R.id.jieyuerecord_book_date);
                TextView jieyue_guihuan = (TextView) convertView.findViewById(R.id.jieyue_guihuan);
                Button jieyuerecord_xujie_button = (Button) convertView.findViewById(R.id.jieyuerecord_xujie_button);

                //向控件中填入数据
                jieyuerecord_book_name.setText(list.get(position).get(0));
                jieyuerecord_book_author.setText(list.get(position).get(2));
                jieyuerecord_book_company.setText(list.get(position).get(3));


                int daysxiangcha = 0;
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date();
                String time = simpleDateFormat.format(date);//获取当前日期
                //计算距到期的天数
                daysxiangcha = daysxiangcha(time, list.get(position).get(3));

                //计算过了还书期限还是没过
                if (daysxiangcha >= 0) {
                    jieyuerecord_book_date.setText("还有" + daysxiangcha + "天到期");
                    //####################字体颜色
                    jieyuerecord_book_date.setTextColor(Color.parseColor("#c0d34e"));
                    //当没有过期的时候进一步判断它是否是允许续借
                    if (list.get(position).get(4).equals("1")) { //为"1"是已续借
                        jieyuerecord_xujie_button.setClickable(false);
                        jieyuerecord_xujie_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.library_bg_jieyue));
                        jieyuerecord_xujie_button.setTextColor(Color.parseColor("#bdbdbd"));
                        jieyuerecord_xujie_button.setText("已续借");
                    } else if (list.get(position).get(6).equals("无法续借")) {
                        jieyuerecord_xujie_button.setVisibility(View.INVISIBLE);
                    } else {
                        jieyuerecord_xujie_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //在Button响应事件中，向service传递url
                                final String content = list.get(position).get(6);
                                xujieAsyncTask xi = new xujieAsyncTask((Button) view);
                                xi.execute(content);
                            }
                        });

                    }

                } else {
                    //已超期
                    jieyuerecord_book_date.setText("已超期" + Math.abs(daysxiangcha) + "天");
                    jieyuerecord_book_date.setTextColor(Color.parseColor("#ff7e5b"));
                    jieyue_guihuan.setText("请及时归还");
                    jieyuerecord_xujie_button.setVisibility(View.INVISIBLE);
                }

            } else {
                linearLayout = new LinearLayout(JieYueRecord.this);
                linearLayout.setGravity(Gravity.CENTER);//居中显示
                ProgressBar progressBar = new ProgressBar(JieYueRecord.this);
                TextView textView = new TextView(JieYueRecord.this);
                textView.setText("正在加载");
                linearLayout.addView(progressBar);
                linearLayout.addView(textView);
                convertView = linearLayout;
            }
            return convertView;
        }
    }


}
