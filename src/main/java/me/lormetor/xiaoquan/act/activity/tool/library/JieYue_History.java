/*
 * Shows the user's past loans. On creation a background task posts the user id and stored library
 * password to the library service, and parseJson fills the shared list with one six-string row per
 * entry of the reply's "info" array. mAdapter then shows each row's title and two dates. A null,
 * empty or 'E'-prefixed reply shows a toast and closes the screen, with no password prompt.
 */
package me.lormetor.xiaoquan.act.activity.tool.library;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.base.Act_Common_Linear;
import me.lormetor.xiaoquan.constants.SpKey;
import me.lormetor.xiaoquan.util.DensityUtil;
import me.lormetor.xiaoquan.util.SpUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 借阅历史将通过网络获取JSON,然后解析展示
 */

public class JieYue_History extends Act_Common_Linear {

    private ListView listview;

    /**
     * Each row holds, by index, book_name, ISBN, outtime, intime, next_times and address; getView
     * reads only indices 0, 2 and 3.
     */
    private List<List<String>> list = new ArrayList<>();

    private mAdapter adapter;

    private Bitmap bm;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBarM().setTittle("借阅历史");
        getActionBarM().addBackButton(this);
        //绘制列表分割线
        bm = Bitmap.createBitmap(DensityUtil.getWidth(), 2, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bm);
        Paint paint = new Paint();
        paint.setColor(0xffffffff);
        canvas.drawRect(0, 0, DensityUtil.getWidth(), 2, paint);
        paint.setColor(0xffbdbdbd);
        canvas.drawRect(DensityUtil.dip2px(22), 0, DensityUtil.getWidth() - DensityUtil.dip2px(22), 2, paint);

        adapter = new mAdapter();
        View view1 = getLayoutInflater().inflate(R.layout.libiary_jieyuerecord_history, null);
        mParent.addView(view1);
        listview = (ListView) view1.findViewById(R.id.jieyue_record_history_array);
        //为listview添加Dividr
        listview.setDivider(new BitmapDrawable(getResources(), bm));
        listview.setAdapter(adapter);

        //异步通信--->String
        mAsyncTask mAsyncTask = new mAsyncTask();
        mAsyncTask.execute("");
    }

    @Override
    protected void initData() {

    }

    /**
     * 解析JSON
     *
     * @param s
     */
    private void parseJson(String s) {
        // Parse errors are only logged. Entries before a bad one are kept, the rest are dropped,
        // and the user gets no message.
        try {
            JSONObject allinfo = new JSONObject(s);
            JSONArray jsonArray = allinfo.getJSONArray("info");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                List<String> list2 = new ArrayList<>();
                list2.add(jsonObj.getString("book_name"));
                list2.add(jsonObj.getString("ISBN"));
                list2.add(jsonObj.getString("outtime"));
                list2.add(jsonObj.getString("intime"));
                list2.add(jsonObj.getString("next_times"));
                list2.add(jsonObj.getString("address"));
                list.add(list2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 异步通信
     */
    class mAsyncTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(JieYue_History.this);
            progressDialog.setMessage("正在获取数据...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The same request as the current-loans screen but with jyorgh=2; here the user id
            // comes from AccountManager.getFunId instead of getInstance().getFuncId().
            String json = NetWorkUtils.remoteServer("https://library-service.example/lib.service.php",
                    "service=3&jyorgh=2&xh=" + AccountManager.getFunId() + "&pw=" + SpUtil.loadString(SpKey.USER_LIB_PASSWORD));
            System.out.println("借阅历史 -->" + json);
            return json;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            //判断服务器发回来的信息，无返回或以'E'开头视为错误
            if (s == null || s.isEmpty() || s.charAt(0) == 'E') {
                Toast.makeText(JieYue_History.this, "参数错误", 2000).show();
                JieYue_History.this.finish();
            } else {
                parseJson(s);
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
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on each call; convertView is not reused.
            convertView = getLayoutInflater().inflate(R.layout.library_jieyue_history_list, null);
            //实例化控件
            TextView book_name = (TextView) convertView.findViewById(R.id.jieyuehistory_book_name);
            TextView intime = (TextView) convertView.findViewById(R.id.jieyuehistory_book_intime);
            TextView outtime = (TextView) convertView.findViewById(R.id.jieyuehistory_book_outtime);

            //填入数据
            //书名
            book_name.setText(list.get(position).get(0));
            // intime is index 3 and outtime index 2, following the order of the adds in parseJson.
            intime.setText(list.get(position).get(3));
            outtime.setText(list.get(position).get(2));
            return convertView;
        }
    }
}
