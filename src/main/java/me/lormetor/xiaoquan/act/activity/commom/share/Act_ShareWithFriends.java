/*
 * Lets the user pick friends from the relation list and sends shared content to each selected one.
 * initData decodes the Ext from the extDo extra and, when a bundle extra is present, switches to
 * picture mode with that bundle's pathList. Selection lives in each User's selected flag, which
 * the select-all button, row clicks and onSelectedChange read and write; the share button is
 * enabled only while at least one flag is set. ShareWithFriendsTask sends in the background and
 * then sets RESULT_OK and finishes.
 */
package me.lormetor.xiaoquan.act.activity.commom.share;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.RelationManager;
import me.lormetor.xiaoquan.act.base.Act_Common_Relative;
import me.lormetor.xiaoquan.act.widget.StandardProgressDialog;
import me.lormetor.xiaoquan.act.widget.WidgetFactory;
import me.lormetor.xiaoquan.component.push2refresh.PullToRefreshListView;
import me.lormetor.xiaoquan.model.Ext;
import me.lormetor.xiaoquan.model.dbmodel.User;
import me.lormetor.xiaoquan.util.DoUtil;
import me.lormetor.xiaoquan.util.IMUtil;
import me.lormetor.xiaoquan.util.JsonUtil;
import me.lormetor.xiaoquan.util.PathUtil;

import org.apach.mjson.MJSONObject;

/**
 * 分享
 */
public class Act_ShareWithFriends extends Act_Common_Relative  {
    /**
     * True when the intent carries a bundle extra. It chooses between sending pictures from
     * pathList and sending the Ext as text.
     */
    private boolean sharePics = false;
    private Context mContext;
    private PullToRefreshListView ptrlv;
    private Button btLeft; //取消键
    private Button btRight;//分享键
    /**
     * Tracks only the select-all button's own state; toggling single rows does not update it.
     * After manual selection, one press therefore sets every row to the flag opposite this field.
     */
    private boolean isSelectAll;
    private Adp_ShareWithFriends adpter;
    Ext ext;

    @Override
    public void initData() {
        mContext = this;
        //读取分享进来的数据
        String extList = getIntent().getStringExtra("extDo");
        ext = JsonUtil.Json2T(extList, Ext.class,new Ext());
        Log.v("rrrrrrrrrrrrr3", JsonUtil.Object2Json(ext));
        sharePics = getIntent().hasExtra("bundle");
        if (sharePics) {
            try {
                // If reading the list throws, picture mode stays on with an empty list, so the
                // task sends nothing.
                pathList = getIntent().getBundleExtra("bundle").getStringArrayList("pathList");
            } catch (Exception e) {
                pathList = new ArrayList<String>();
            }
        }
        // The relation list is refreshed before it is read, and every flag is reset below, so each
        // visit starts with nothing selected.
        RelationManager.updateRelationList();//读取最新关系
        personList = RelationManager.getRelationList();
        adpter = new Adp_ShareWithFriends(this, personList);
        for (User user : personList) {
            user.setSelected(false);
        }

    }

    public static Intent createIntent(Context ctx, Ext ext) {
        Intent intent = new Intent(ctx, Act_ShareWithFriends.class);
        intent.putExtra("extDo", JsonUtil.Object2Json(ext));
        return intent;
    }

    private ArrayList<String> pathList;
    View.OnClickListener onSelectAllClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            if (!isSelectAll) {
                ((Button) v).setText("全不选");
                isSelectAll = true;
                for (User sp : personList) {
                    sp.setSelected(true);
                    adpter.notifyDataSetInvalidated();
                }
            } else {
                ((Button) v).setText("全选");
                isSelectAll = false;
                for (User sp : personList) {
                    sp.setSelected(false);
                    adpter.notifyDataSetInvalidated();
                }
            }
            onSelectedChange();
        }
    };
    List<User> personList;
    /**
     * 添加监听
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Toggles one user's flag, then re-evaluates the buttons before redrawing the list.
            if (!personList.get(position).isSelected()) {
                personList.get(position).setSelected(true);

            } else {
                personList.get(position).setSelected(false);
            }
            onSelectedChange();

            adpter.notifyDataSetInvalidated();

        }

    };

    /**
     * 初始化页面
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBarM().addBackButton(this);
        getActionBarM().setTittle("选择分享对象");
        getActionBarM().addTextButton("全选", onSelectAllClickListener, false);
        ptrlv = WidgetFactory.createPullToRefreshListView(this, false);
        ptrlv.setPullRefreshEnabled(false);
        ptrlv.getRefreshableView().setAdapter(adpter);
        ptrlv.getRefreshableView().setOnItemClickListener(onItemClickListener);
        RelativeLayout.LayoutParams lpScroll = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The margins keep the list clear of 48dp at the top and 72dp at the bottom, where the
        // bottom bar is aligned.
        lpScroll.setMargins(0, dp2px(48), 0, dp2px(72));
        mParent.addView(ptrlv, lpScroll);
		/*
		 * 底布局的初始化
		 */
        LinearLayout bottom = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.yiqi_detial_bottom, null);
        btLeft = (Button) bottom.findViewById(R.id.btLeft);
        btRight = (Button) bottom.findViewById(R.id.btRight);
        // Only the right button is used. The left one is hidden but is still enabled and disabled
        // together with it in onSelectedChange.
        btLeft.setVisibility(View.GONE);
        RelativeLayout.LayoutParams lpBottom = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpBottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mParent.addView(bottom, lpBottom);
        setButtonAsShare(btRight);
        // Called after both buttons are looked up, because onSelectedChange dereferences them.
        // With nothing selected yet, the buttons start disabled.
        onSelectedChange();
    }

    /**
     * 更改 分享键 状态
     *
     * @param bt
     */
    public void setButtonAsShare(Button bt) {
        bt.setText("分享");
        bt.setBackgroundResource(me.lormetor.xiaoquan.R.drawable.selector_button_standard_blue);
        bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new ShareWithFriendsTask().execute();
            }
        });
    }

    /**
     * 改变按钮状态
     */
    public void onSelectedChange() {
        // Returns at the first selected user. With three users and only the second selected, the
        // buttons are enabled after two checks.
        for (User sp : personList) {
            if (sp.isSelected()) {
                btLeft.setEnabled(true);
                btRight.setEnabled(true);
                return;
            }
        }
        btLeft.setEnabled(false);
        btRight.setEnabled(false);
    }


    /**
     * 向选中的好友发送分享内容
     */
    class ShareWithFriendsTask extends AsyncTask<Void, Void, Integer> {
        private MJSONObject jResult;

        private StandardProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new StandardProgressDialog(mContext);
            progressDialog.setMessage("正在分享给好友!");
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Picture mode loops over paths on the outside and users on the inside, so two images
            // sent to three selected friends give six sends, grouped by image. Each path first
            // goes through PathUtil.Scheme.FILE.crop before sending.
            if (sharePics) {
                for (String path : pathList) {
                    path = PathUtil.Scheme.FILE.crop(path);
                    for (User person : personList) {
                        if (person.isSelected()) {
                            IMUtil.sendPicture(path, person.getUserId(), false);
                        }
                    }
                }
                return 0;
            }
            for (User person : personList) {
                if (person.isSelected()) {
                    // Text mode sends the Ext's content as the message body with the Ext itself
                    // attached, one message per selected user.
                    IMUtil.sendTxtMsg(person.getUserId(), ext.getContent(),ext,false);
                }
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer state) {
            progressDialog.dismiss();
            // Every branch of doInBackground returns 0, so this path runs after each share.
            // RESULT_OK tells Act_FormShare to open the main screen as it finishes.
            if (state == 0) {
                DoUtil.showToast(mContext, "分享成功^_^");
                setResult(RESULT_OK);
                finish();
                return;
            }
            DoUtil.showToast(mContext, "因为不明原因，竟然分享失败了，请检查下您的网络，再试试^_^");
        }
    }
}
