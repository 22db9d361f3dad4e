/*
 * Gives Fragment subclasses the same inline comment behaviour as the Activity base: a finger drag
 * hides the box and keyboard, send clicks go to onSendClick, and keyboard height is tracked
 * through KeyBoardUtil. toCommentMode retargets the box, shows it with the keyboard, then scrolls
 * the list after a delay. Every system service lookup goes through getActivity(), so these methods
 * need the fragment to be attached.
 */
package me.lormetor.xiaoquan.act.activity.commom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.lormetor.xiaoquan.act.activity.commom.at.AtActivity;
import me.lormetor.xiaoquan.act.base.NewBaseFragment;
import me.lormetor.xiaoquan.act.event.WantToCmtEvent;
import me.lormetor.xiaoquan.act.widget.CommentBox;
import me.lormetor.xiaoquan.model.dbmodel.User;
import me.lormetor.xiaoquan.util.DensityUtil;
import me.lormetor.xiaoquan.util.JsonUtil;
import me.lormetor.xiaoquan.util.KeyBoardUtil;

public abstract class FastComentFragment extends NewBaseFragment implements IViewFastComment {

    /**
     * Subclasses can set either flag to false to keep the box or the keyboard while the list is
     * dragged.
     */
    protected boolean hideCommentBoxWhileScrolling = true;
    protected boolean hidekeyboardWhileScrolling = true;

    /**
     * Must run before toCommentMode; it registers the keyboard observer on the host activity that
     * supplies the height adjustListView scrolls by.
     */
    protected void initFastComment() {
        getPTRListView().addOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // Only a finger drag triggers hiding; flings and the idle state are ignored.
                    case SCROLL_STATE_TOUCH_SCROLL:
                        onListViewScroll();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        getCommentBox().setSendClickListener(new CommentBox.SendClickListener() {
            @Override
            public void onClick(String s, long objBlogId, long objUserId, long objCmtId, WantToCmtEvent.ItemCallback commentListener) {
                onSendClick(s, objBlogId, objUserId, objCmtId, commentListener);
            }
        });
        KeyBoardUtil.observeSoftKeyboard(getActivity(), new KeyBoardUtil.OnSoftKeyboardChangeListener() {
            @Override
            public void onSoftKeyBoardChange(int softKeybardHeight, boolean visible) {
                // A hidden keyboard resets the stored height to 0, so a later scroll covers only
                // the margin and the row position.
                if (visible) {
                    KeyBoardUtil.setKeyBoardeight(softKeybardHeight);
                } else {
                    KeyBoardUtil.setKeyBoardeight(0);
                }
            }
        });
    }

    @Override
    public void toCommentMode(final long objBlogId, final long objUserId, final long objCmtId, final String objNick, final int top, final WantToCmtEvent.ItemCallback itemCallback) {
        getCommentBox().changeCmtObj(objBlogId, objUserId, objCmtId, objNick, itemCallback);
        showCommentBoxAndOpenkeyboard();
        // give the keyboard time to open before scrolling the list
        Timer time = new Timer();
        // The delayed task runs on the timer's thread; adjustListView posts to the list view so
        // the scroll happens on the UI thread.
        time.schedule(new TimerTask() {
            @Override
            public void run() {
                adjustListView(top);
            }
        }, 300);
    }

    @Override
    public void adjustListView(final int top) {
        getListView().post(new Runnable() {
            @Override
            public void run() {
                int position;
                // Keyboard height plus a 20dp margin plus the row's top, minus the screen height:
                // with top 1200, height 1920, keyboard 700 and dip2px(20) returning 60, the list
                // scrolls 40 px down; a higher row gives a negative value and scrolls up.
                position = KeyBoardUtil.getKeyBoardeight() + DensityUtil.dip2px(20) + top - DensityUtil.getHeight();
                getListView().smoothScrollBy(position, 1);
            }
        });
    }

    @Override
    public void showCommentBoxAndOpenkeyboard() {
        getCommentBox().setVisibility(View.VISIBLE);
        // Focusability is set before requestFocus so the request can succeed and the keyboard
        // attaches to this edit text.
        getCommentBox().mEditText.setFocusable(true);
        getCommentBox().mEditText.setFocusableInTouchMode(true);
        getCommentBox().mEditText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(getCommentBox().mEditText, InputMethodManager.SHOW_FORCED);
    }


    @Override
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Unlike the Activity version, focus stays on the edit text after the keyboard is hidden.
        imm.hideSoftInputFromWindow(getCommentBox().mEditText.getWindowToken(), 0);
    }

    @Override
    public void hideCommentBox() {
        getCommentBox().setVisibility(View.GONE);
    }

    @Override
    public void disableCommentBox() {
        getCommentBox().toDisableMode();
    }

    @Override
    public void enableCommentBox(boolean smileEnable) {
        getCommentBox().toAbleMode(smileEnable);
    }

    @Override
    public void onListViewScroll() {
        if (hideCommentBoxWhileScrolling) {
            hideCommentBox();
        }
        if (hidekeyboardWhileScrolling) {
            hideKeyboard();
        }
    }

    @Override
    public void changeCmtObj(long objBlogId, long objUserId, long objCmtId, String objNick, WantToCmtEvent.ItemCallback commentListener) {
        getCommentBox().changeCmtObj(objBlogId, objUserId, objCmtId, objNick, commentListener);
    }

    /**
     * Fragment's onActivityResult is public, and RESULT_OK is read from Activity because Fragment
     * has no such constant.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v("onActivityResult", "aaaaaaaaaa===ff");
        switch (requestCode) {
            case AtActivity.CHOOSE_MAN:
                // For the people picker request, the returned "atspan" list replaces the box's
                // mentions; with RESULT_OK the extra is read without a null check.
                if (resultCode == Activity.RESULT_OK) {
                    Log.v("onActivityResult", "list==2");
                    List<User> list = (List<User>) data.getSerializableExtra("atspan");
                    Log.v("onActivityResult", "list==" + JsonUtil.list2JsonSerial(list));
                    getCommentBox().refreshAt(list);
                }
                break;
        }
    }
}
