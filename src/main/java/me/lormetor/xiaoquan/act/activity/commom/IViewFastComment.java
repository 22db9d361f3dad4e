/*
 * Contract shared by the comment-box Activity and Fragment bases. The bases implement the box,
 * keyboard and scrolling methods; concrete screens supply the comment box, both list views, send
 * handling and blog-deletion handling.
 */
package me.lormetor.xiaoquan.act.activity.commom;

import android.widget.ListView;

import me.lormetor.xiaoquan.act.base.NewBaseIView;
import me.lormetor.xiaoquan.act.event.BlogDeleteEvent;
import me.lormetor.xiaoquan.act.event.WantToCmtEvent;
import me.lormetor.xiaoquan.act.widget.CommentBox;
import me.lormetor.xiaoquan.component.push2refresh.PullToRefreshListView;

public interface IViewFastComment extends NewBaseIView {
    /**
     * top is a row's vertical position in pixels, used by adjustListView to bring that row above
     * the keyboard.
     */
    void toCommentMode(long objBlogId, long objUserId, long objCmtId, String objNick, int top, WantToCmtEvent.ItemCallback itemCallback);

    void changeCmtObj(long objBlogId, long objUserId, long objCmtId, String objNick, WantToCmtEvent.ItemCallback commentListener);

    void adjustListView(int top);

    void showCommentBoxAndOpenkeyboard();

    void hideKeyboard();

    void hideCommentBox();

    void disableCommentBox();

    void enableCommentBox(boolean smileEnable);

    void onListViewScroll();

    /**
     * Must return the same box every time, since the bases call it repeatedly and keep no
     * reference.
     */
    CommentBox getCommentBox();

    ListView getListView();

    PullToRefreshListView getPTRListView();

    /**
     * Called from the box's send button with the typed text and the target set by toCommentMode or
     * changeCmtObj.
     */
    void onSendClick(String text, long objBlogId, long objUserId, long objCmtId, WantToCmtEvent.ItemCallback itemCallback);

    void onBlogDeleteEvent(BlogDeleteEvent blogDeleteEvent);
}
