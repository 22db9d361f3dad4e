/*
 * Wires a list screen's inline comment box for Activity subclasses: a finger drag on the list
 * hides the box and keyboard, the box's send button forwards to onSendClick, and each keyboard
 * show or hide stores its height in KeyBoardUtil. toCommentMode points the box at a target, opens
 * it with the keyboard, and after a short delay scrolls the list by an amount computed from that
 * stored height. Subclasses provide the box, the list views and the send handling, and must call
 * initFastComment before comment mode, or the height used for scrolling is never updated.
 */
package me.lormetor.xiaoquan.act.activity.commom;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.lormetor.xiaoquan.act.activity.commom.at.AtActivity;
import me.lormetor.xiaoquan.act.base.ParentActivity;
import me.lormetor.xiaoquan.act.event.WantToCmtEvent;
import me.lormetor.xiaoquan.act.widget.CommentBox;
import me.lormetor.xiaoquan.model.dbmodel.User;
import me.lormetor.xiaoquan.util.DensityUtil;
import me.lormetor.xiaoquan.util.JsonUtil;
import me.lormetor.xiaoquan.util.KeyBoardUtil;

public abstract class FastComentActivity extends ParentActivity implements IViewFastComment {

    /**
     * Subclasses can set either flag to false to keep the box or the keyboard open while the user
     * drags the list.
     */
    protected boolean hideCommentBoxWhileScrolling = true;
    protected boolean hidekeyboardWhileScrolling = true;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // With the smile panel open, Back only closes the panel and consumes the event, so the
        // screen stays open; a second Back goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && getCommentBox().smilePanel.isShown()) {
            getCommentBox().smilePanel.setVisibility(View.GONE);
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    protected void initFastComment() {
        // Registered through addOnScrollListener on the pull-to-refresh list, so this listener is
        // added alongside any others rather than replacing them.
        getPTRListView().addOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // Only a finger drag hides things; a fling or the return to idle does not.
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
        KeyBoardUtil.observeSoftKeyboard(this, new KeyBoardUtil.OnSoftKeyboardChangeListener() {
            @Override
            public void onSoftKeyBoardChange(int softKeybardHeight, boolean visible) {
                // The height is kept in KeyBoardUtil, not here, and reset to 0 on hide, so
                // adjustListView reads whatever the last keyboard event left.
                if (visible) {
                    KeyBoardUtil.setKeyBoardeight(softKeybardHeight);
                } else {
                    KeyBoardUtil.setKeyBoardeight(0);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v("onActivityResult", "list==1");
        switch (requestCode) {
            // AtActivity.CHOOSE_MAN is the request code for the people picker; its result carries
            // the full chosen list under "atspan" and rebuilds the box's mentions from it.
            case AtActivity.CHOOSE_MAN:
                if (resultCode == RESULT_OK) {
                    Log.v("onActivityResult", "list==2");
                    // The cast is unchecked, and with RESULT_OK the code reads the extra without a
                    // null check, so the picker must return an intent that carries it.
                    List<User> list = (List<User>) data.getSerializableExtra("atspan");
                    Log.v("onActivityResult", "list==" + JsonUtil.list2JsonSerial(list));
                    getCommentBox().refreshAt(list);
                }
                break;
        }
    }

    @Override
    public void toCommentMode(final long objBlogId, final long objUserId, final long objCmtId, final String objNick, final int top, final WantToCmtEvent.ItemCallback itemCallback) {
        getCommentBox().changeCmtObj(objBlogId, objUserId, objCmtId, objNick, itemCallback);
        showCommentBoxAndOpenkeyboard();
        // give the keyboard time to open before scrolling the list
        Timer time = new Timer();
        // The TimerTask runs on the timer's own thread, not the UI thread, so adjustListView posts
        // its scroll to the list view rather than touching views directly.
        time.schedule(new TimerTask() {
            @Override
            public void run() {
                adjustListView(top);
            }
        }, 300);
    }

    @Override
    public void changeCmtObj(long objBlogId, long objUserId, long objCmtId, String objNick, WantToCmtEvent.ItemCallback commentListener) {
        getCommentBox().changeCmtObj(objBlogId, objUserId, objCmtId, objNick, commentListener);
    }

    @Override
    public void adjustListView(final int top) {
        getListView().post(new Runnable() {
            @Override
            public void run() {
                int position;
                // Both branches compute the same value: keyboard height plus a 20dp margin plus
                // the row's top, minus the screen height. With top 1500, height 1920, keyboard 800
                // and dip2px(20) returning 60, position is 440, so the list scrolls 440 px down; a
                // negative result scrolls up.
                if (top < DensityUtil.getHeight()) {
                    Log.v("bufubuxing", "1");
                    position = KeyBoardUtil.getKeyBoardeight() + DensityUtil.dip2px(20) + top - DensityUtil.getHeight();
                } else {
                    Log.v("bufubuxing", "2");
                    position = top - DensityUtil.getHeight() + KeyBoardUtil.getKeyBoardeight() + DensityUtil.dip2px(20);
                }
                // The second argument is the duration in milliseconds, so the scroll is almost
                // instant.
                getListView().smoothScrollBy(position, 1);
            }
        });
    }

    @Override
    public void showCommentBoxAndOpenkeyboard() {
        getCommentBox().setVisibility(View.VISIBLE);
        // The edit text is made focusable before requestFocus, because requestFocus fails on a
        // view that cannot take focus.
        getCommentBox().mEditText.setFocusable(true);
        getCommentBox().mEditText.setFocusableInTouchMode(true);
        getCommentBox().mEditText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is closed explicitly, for example by
        // hideKeyboard.
        inputManager.showSoftInput(getCommentBox().mEditText, InputMethodManager.SHOW_FORCED);
    }


    @Override
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCommentBox().mEditText.getWindowToken(), 0);
        // Clearing focus stops the edit text from reopening the keyboard when the window regains
        // focus.
        getCommentBox().mEditText.clearFocus();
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
        // The two flags are checked separately, so the box can stay visible while only the
        // keyboard closes.
        if (hideCommentBoxWhileScrolling) {
            hideCommentBox();
        }
        if (hidekeyboardWhileScrolling) {
            hideKeyboard();
        }
    }
}
