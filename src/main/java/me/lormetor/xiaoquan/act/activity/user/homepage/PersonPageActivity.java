/*
 * Shows a person's homepage: a pull-to-refresh list of the profile header and cards, a lollipop
 * button, and follow and chat buttons when the page is not the viewer's own. The activity is the
 * view half of a presenter pair: the Presenter, built from the launching Intent, loads and changes
 * the data, and calls back through the IView methods to redraw. Changing the picture takes two
 * results in turn, first the image chooser and then the crop screen, and only the crop result is
 * sent to the presenter. Scrolling fades the action bar and status bar in, and Otto events for
 * deleted blogs and comment requests are passed on to the presenter or the comment box.
 */
package me.lormetor.xiaoquan.act.activity.user.homepage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.commom.FastComentActivity;
import me.lormetor.xiaoquan.act.activity.commom.imgchoose.ImgChooseActivity;
import me.lormetor.xiaoquan.act.activity.commom.imgcrop.ImgCropActivity;
import me.lormetor.xiaoquan.act.activity.user.editinfo.EditInfoOrgActivity;
import me.lormetor.xiaoquan.act.activity.user.editinfo.EditInfoUserActivity;
import me.lormetor.xiaoquan.act.event.BlogDeleteEvent;
import me.lormetor.xiaoquan.act.event.WantToCmtEvent;
import me.lormetor.xiaoquan.act.listener.ListenerFactory_Chat;
import me.lormetor.xiaoquan.act.listener.OnScrollDistanceListener;
import me.lormetor.xiaoquan.act.widget.ActionBarLayout;
import me.lormetor.xiaoquan.act.widget.CommentBox;
import me.lormetor.xiaoquan.act.widget.ShareDialog;
import me.lormetor.xiaoquan.act.widget.WidgetFactory;
import me.lormetor.xiaoquan.component.imim.HXHelper;
import me.lormetor.xiaoquan.component.push2refresh.PullToRefreshBase;
import me.lormetor.xiaoquan.component.push2refresh.PullToRefreshListView;
import me.lormetor.xiaoquan.component.x5web.WebAcitivity;
import me.lormetor.xiaoquan.constants.UmengEvent;
import me.lormetor.xiaoquan.model.AppConfig;
import me.lormetor.xiaoquan.util.BmpUtil;
import me.lormetor.xiaoquan.util.DensityUtil;
import me.lormetor.xiaoquan.util.DialogUtil;
import me.lormetor.xiaoquan.util.DoUtil;
import me.lormetor.xiaoquan.util.MathUtil;
import me.lormetor.xiaoquan.util.StringUtil;

/**
 * 个人主页
 */

public class PersonPageActivity extends FastComentActivity implements IView {

    /**
     * btLeft is the follow button and btRight opens a chat; their listeners are set only when the
     * page belongs to someone else.
     */
    Button btLeft, btRight;
    ImageView ivBangBang;

    TextView tvBangBangNum;
    private RelativeLayout bottomLayout;
    private Activity thisAct;
    private Adapter mAdapter;
    private PullToRefreshListView mListView;
    private ImageView ivWaste;
    private ActionBarLayout actionBar;
    private CommentBox commentBox;

    /**
     * Built in onCreate before initUI, and read by almost every listener and by the adapter's
     * loading callback.
     */
    private Presenter presenter;

    /**
     * Request codes for startActivityForResult; onActivityResult routes on them, so each must stay
     * distinct.
     */
    public static final int GOTO_CHOOSE_BACKGROUND = 1;
    public static final int GOTO_CHOOSE_HEAD = 2;
    public static final int GOTO_EDIT_USER_INFO = 3;
    public static final int REQ_CROP_BACK = 4;
    public static final int REQ_CROP_HEAD = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_personpage);
        thisAct = this;

        // initUI reads presenter.getPerson(), focusHimList and cardList, so a presenter that is
        // still null would throw there.
        presenter = new Presenter(this, getIntent());// 初始化要在init之前 否则出bug
        initUI();
        // Starts a pull-down refresh from code, so the profile is fetched through
        // mOnRefreshListener when the page first opens.
        doRefreshing();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on return from other screens, since the data behind the list may have changed
        // while this page was hidden.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    @Subscribe
    public void onBlogDeleteEvent(BlogDeleteEvent event) {
        // The bus delivers the deleted blog's id and the presenter drops that entry from its data.
        presenter.onBlogDelete(event.id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code, but super is still
        // called below.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case GOTO_CHOOSE_BACKGROUND:
                    // Background flow: choosing one image starts the crop screen with 3 and 2 as
                    // ratio arguments (the head flow passes 1 and 1), and the crop result arrives
                    // as REQ_CROP_BACK.
                    List<String> ipathList = ImgChooseActivity.getResultPicList(data);
                    // An empty selection only shows a toast and starts no crop.
                    if (ipathList.size() == 0) {
                        DoUtil.showToast(thisAct, "你没有选择图片");
                    } else {
                        BmpUtil.DefinationLevel defination = ImgChooseActivity.getResultDefinationLevel(data);
                        Intent intent = ImgCropActivity.createIntent(thisAct, true, defination, 3, 2, ipathList.get(0));
                        startActivityForResult(intent, REQ_CROP_BACK);
                    }
                    break;
                case GOTO_CHOOSE_HEAD:
                    List<String> ilist = ImgChooseActivity.getResultPicList(data);
                    if (ilist.size() == 0) {
                        DoUtil.showToast(thisAct, "你没有选择图片");
                    } else {
                        BmpUtil.DefinationLevel defination = ImgChooseActivity.getResultDefinationLevel(data);
                        Intent intent = ImgCropActivity.createIntent(thisAct, true, defination, 1, 1, ilist.get(0));
                        startActivityForResult(intent, REQ_CROP_HEAD);
                    }
                    break;
                case REQ_CROP_HEAD:
                    // A null path from the crop screen means no image came back, so nothing is
                    // sent to the presenter.
                    String headPath = ImgCropActivity.getResultPath(data);
                    if (headPath != null) {
                        presenter.changeHead(headPath);
                    }
                    break;
                case REQ_CROP_BACK:
                    String backPath = ImgCropActivity.getResultPath(data);
                    if (backPath != null) {
                        presenter.changeBackground(backPath);
                    }
                    break;
                case GOTO_EDIT_USER_INFO:
                    // Both editors return under GOTO_EDIT_USER_INFO, so the person is reloaded and
                    // redrawn whichever one was opened.
                    presenter.reloadPerson();
                    updateUI();
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Callbacks the adapter's rows fire; each hands the action to the presenter or opens the
     * screen for it.
     */
    IOperateListener operateListenerSet = new IOperateListener() {
        @Override
        public void onFollow() {
            presenter.runAddFollow();
        }

        @Override
        public void onChangeHead() {
            // Changing the head or background picture is offered only when the shown user id
            // equals the logged-in user's id; on other pages the tap does nothing.
            if (presenter.getPerson().getUserId().equals(AccountManager.getInstance().getUser().getUserId())) {
                Intent it = new Intent(thisAct, ImgChooseActivity.class);
                it.putExtra("maxCount", 1);
                it.putExtra("title", "选择你的头像");
                it.putExtra("autoFinish", true);
                thisAct.startActivityForResult(it, GOTO_CHOOSE_HEAD);
            }
        }

        @Override
        public void onChangeBack() {
            if (presenter.getPerson().getUserId().equals(AccountManager.getInstance().getUser().getUserId())) {
                Intent it = ImgChooseActivity.createIntent(thisAct, 1, "选择主页背景", true);
                thisAct.startActivityForResult(it, GOTO_CHOOSE_BACKGROUND);
            }
        }

        @Override
        public void onEditInfo() {
            // isSTG picks the personal editor, otherwise the team editor.
            if (presenter.getPerson().isSTG()) {// 个人信息
                thisAct.startActivityForResult(new Intent(thisAct, EditInfoUserActivity.class), GOTO_EDIT_USER_INFO);
            } else {// 团队信息
                thisAct.startActivityForResult(new Intent(thisAct, EditInfoOrgActivity.class), GOTO_EDIT_USER_INFO);
            }
        }

        @Override
        public void onRemark() {
            final EditText etRemark = WidgetFactory.createEditText(thisAct, "填写备注", 0, 0);
            etRemark.setSingleLine();
            etRemark.setMaxEms(12);
            // The field is prefilled with the current remark unless that remark is blank.
            if (!StringUtil.isBlank(presenter.getPerson().getRemarkName())) {
                etRemark.setText(presenter.getPerson().getRemarkName());
            }
            AlertDialog dialog = new AlertDialog.Builder(thisAct).setMessage("好友备注").setView(etRemark)
                    .setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the confirm button sends text; cancel has a null listener, so
                            // the dialog just closes.
                            presenter.runRemark(etRemark.getText().toString());
                        }
                    }).create();
            dialog.show();
        }

        @Override
        public void onCancelFollow() {
            presenter.runDeleteFollow();
        }

        @Override
        public void onZan() {
            presenter.sendBangBang();
        }

        @Override
        public void onHaveChat() {
            ListenerFactory_Chat.jumpSingleChat(thisAct, presenter.getPerson().getUserId());
        }

    };

    PullToRefreshBase.OnRefreshListener<ListView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // The pull-down header is closed at once and the person is fetched again.
            onPullDownRefreshComplete();
            presenter.runGetPerson();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pulling up asks the presenter for cards with true; the presenter later ends the
            // footer through onPullUpRefreshComplete.
            presenter.runGetCardList(true);
        }

    };

    void initUI() {
        actionBar = (ActionBarLayout) findViewById(R.id.actionbar);
        ivWaste = (ImageView) findViewById(R.id.ivWaste);
        mListView = (PullToRefreshListView) findViewById(R.id.listview);
        commentBox = (CommentBox) findViewById(R.id.commentBox);
        ivBangBang = (ImageView) findViewById(R.id.ivBangbang);
        tvBangBangNum = (TextView) findViewById(R.id.tvBangBangNum);
        btLeft = (Button) findViewById(R.id.btLeft);
        btRight = (Button) findViewById(R.id.btRight);
        bottomLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        actionBar.addBackButton(this);
        actionBar.showLogo(false);

        actionBar.addOperateButton(R.drawable.hp_icon_more, onActionbarMoreClick, false);
        // mListView is replaced with the value WidgetFactory returns, so the listeners below go on
        // that returned view.
        mListView = WidgetFactory.setDefaultPullToRefreshListView(mListView);// 统一设置mListView
        mListView.setOnRefreshListener(mOnRefreshListener);
        mListView.addOnScrollListener(OnScrollDistanceListener
                .build(new OnScrollDistanceListener.OnDistanceChangeListner() {
                    @Override
                    public void onChange(View v, int firstHeight, int firstVisibleHeight) {
                        // Passes the first item's height, the action bar height and the first
                        // item's visible height to updateactionbarAlpha.
                        updateactionbarAlpha(firstHeight, DensityUtil.getActBarHeight(), firstVisibleHeight);
                    }
                }));

        // listview
        mAdapter = new Adapter(this, new Adapter.Loading() {
            @Override
            public boolean showLoadingBlog() {
                return presenter.isLoadingBlog();
            }
        });
        mAdapter.setPerson(presenter.getPerson());
        mAdapter.setOperateListener(operateListenerSet);
        mAdapter.setFoucsHimList(presenter.focusHimList);
        mAdapter.setCardList(presenter.cardList);
        mListView.getRefreshableView().setAdapter(mAdapter);

        ivBangBang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On one's own page the lollipop icon opens the lollipop history web page; on
                // others it asks before sending one.
                if (presenter.getPerson().getUserId().equals(AccountManager.getInstance().getUser().getUserId())) {
                    Intent it = new Intent(thisAct, WebAcitivity.class);
                    it.putExtra("startUrl", AppConfig.getInstance().getLollipopHistoryUrl());
                    DoUtil.startActivityNiuB(thisAct, it);
                } else {
                    String message;
                    // A sex of exactly "男" picks "him" in the message; any other value, empty
                    // included, picks "her".
                    if (presenter.getPerson().getSex().equals("男")) {
                        message = "确定要送他一个棒棒糖吗？";
                    } else {
                        message = "确定要送她一个棒棒糖吗";
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(thisAct);
                    builder.setMessage(message).setPositiveButton("是的", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            presenter.sendBangBang();
                        }
                    }).setNegativeButton("不送", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    builder.create().show();
                }

            }
        });

        // The bottom bar with follow and chat is hidden on one's own page, so its listeners are
        // set only in the other branch.
        if (presenter.getPerson().getUserId().equals(AccountManager.getInstance().getUser().getUserId())) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            btLeft.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Users whose account fails getIsCheck get the guest dialog instead of
                    // following or chatting.
                    if (AccountManager.getUser().getIsCheck()) {
                        presenter.runAddFollow();
                    } else {
                        DialogUtil.popURGuest(thisAct);
                    }

                }
            });

            btRight.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (AccountManager.getUser().getIsCheck()) {
                        ListenerFactory_Chat.jumpSingleChat(thisAct, presenter.getPerson().getUserId());
                    } else {
                        DialogUtil.popURGuest(thisAct);
                    }

                }
            });

        }

    }

    @Override
    public void updateUI() {
        // actionbar
        actionBar.showProgressBar(presenter.showLoading());
        // Title and lollipop count come from the person each time the presenter asks for a redraw.
        actionBar.setTittle(presenter.getPerson().getShowName());

        // 按钮
        tvBangBangNum.setText("" + presenter.getPerson().getLollipopCount().intValue());
        // The follow button is updated only on other people's pages; once followed it is disabled
        // and reads "已关注".
        if (!presenter.getPerson().getUserId().equals(AccountManager.getInstance().getUser().getUserId())) {
            // "关注"显示问题
            if (presenter.getPerson().getIsFollowHim()) {
                btLeft.setEnabled(false);
                btLeft.setText("已关注");
            } else {
                btLeft.setEnabled(true);
                btLeft.setText("添加关注");
            }
        }

        // listview
        mAdapter.setFoucsHimList(presenter.focusHimList);
        mAdapter.setFoucsHimList(presenter.focusHimList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void doRefreshing() {
        // The 300 passed here is the list's own delay argument; the refresh then runs
        // onPullDownToRefresh.
        mListView.doPullRefreshing(true, 300);
    }

    @Override
    public void notifyDataChanged() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setListviewPullLoadEnabled(boolean enable) {
        mListView.setPullLoadEnabled(enable);
    }

    @Override
    public void onPullUpRefreshComplete() {
        mListView.onPullUpRefreshComplete();
    }

    @Override
    public void onPullDownRefreshComplete() {
        mListView.onPullDownRefreshComplete();
    }

    View.OnClickListener onActionbarMoreClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // On one's own page the more button opens the editor for the account type, for a
            // result, so the page reloads. Other pages show the presenter's operation list.
            if (presenter.getPerson().getUserId().equals(AccountManager.getUserId())) {
                operateListenerSet.onEditInfo();
			} else {
				// The operation names are copied into an array because setItems takes an array,
				// and the tapped label is later read back from that same array by index.
				final ArrayList<String> opList = presenter.getOperateList();
				 final String[] item = new String[opList.size()];
	                for (int i = 0; i < opList.size(); i++) {
	                    item[i] = opList.get(i);
	                }
				AlertDialog.Builder menubuilder = new AlertDialog.Builder(thisAct);
	            menubuilder.setItems(item, new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                    String operate = item[which];
	                    // Dispatch is by label text, so these strings must match the presenter's
	                    // list exactly; a label with no match does nothing.
	                    if (operate.equals("添加备注")) {
	                        operateListenerSet.onRemark();

	                    } else if (operate.equals("赠送棒棒糖")) {
	                        UmengEvent.onEvent("homepage_zan_launch_bymenu_v2");
	                        operateListenerSet.onZan();
	                    } else if (operate.equals("分享")) {
	                        // Opens the share dialog for this user's id, passed as a string.
	                        new ShareDialog(PersonPageActivity.this).config(3, "" + presenter.getPerson().getUserId(), true, true, 0, null).show();

	                    } else if (operate.equals("聊一聊")) {
	                        operateListenerSet.onHaveChat();
	                    } else if (operate.equals("取消关注")) {
	                        // Same call as the row callback onCancelFollow.
	                        presenter.runDeleteFollow();
	                    } 
	                }
	            }).create().show();
			}
        }
    };

    /**
     * The action bar colour is fixed at RGB (71,136,242) and only its alpha changes with scroll,
     * while the status bar gets r, g and b, each computed with the same start, end and now and
     * upper bounds 71, 136 and 242.
     */
    public void updateactionbarAlpha(int start, int end, int now) {
        float alpha = MathUtil.getMagicValue2(start, end, 0, 255, now);
        int r = (int) MathUtil.getMagicValue2(start, end, 0, 71, now);
        int g = (int) MathUtil.getMagicValue2(start, end, 0, 136, now);
        int b = (int) MathUtil.getMagicValue2(start, end, 0, 242, now);
        setStatusbarColor(Color.rgb(r, g, b));
        actionBar.setBackgroundColor(Color.argb((int) alpha, 71, 136, 242));
        // The title fades with the bar: alpha 255 gives title alpha 1.0 and alpha 127.5 gives 0.5.
        actionBar.getTvTitle().setAlpha(alpha / 255);
    }

    @Subscribe
    public void onWantToCommentEvent(WantToCmtEvent event) {
        // Requests that arrive while the app is not in the foreground are dropped, so the comment
        // box is not opened in the background.
        if (HXHelper.getInstance().isAppOnForeground(this)) {
            toCommentMode(event.getObjBlogId(), event.getObjUserId(), event.getObjCmtId(), event.getObjNick(),
                    event.gettop(), event.getItemCallback());
        }
    }

    @Override
    public void onSendClick(String text, long objBlogId, long objUserId, long objCmtId,
                            WantToCmtEvent.ItemCallback commentListener) {
        // The presenter takes the ids in a different order (user, blog, comment) from this
        // callback (blog, user, comment).
        presenter.launchComment(objUserId, objBlogId, objCmtId, text, commentListener);
    }

    @Override
    public ListView getListView() {
        // Returns the plain ListView inside the pull-to-refresh wrapper; getPTRListView returns
        // the wrapper itself.
        return mListView.getRefreshableView();
    }

    @Override
    public PullToRefreshListView getPTRListView() {
        return mListView;
    }

    @Override
    public CommentBox getCommentBox() {
        return commentBox;
    }

}
