/*
 * Loads and pages the user's collected cards and posts comments for the collection screen.
 * runRefresh fills blogList, which the activity's adapter displays, and then ends the matching
 * refresh animation. launchComment disables the comment box and hides the keyboard before the
 * request, then re-enables the box when the result arrives. onBlogDelete removes deleted posts
 * from the list. Results come back through Callback objects posted with a Handler created on the
 * calling thread, and then reach the screen through getView().
 */
package me.lormetor.xiaoquan.act.activity.ucg.mycollect;

import android.os.Handler;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.act.base.NewBasePresenter;
import me.lormetor.xiaoquan.act.event.WantToCmtEvent;
import me.lormetor.xiaoquan.model.Card;
import me.lormetor.xiaoquan.network.Callback;
import me.lormetor.xiaoquan.network.Network;
import me.lormetor.xiaoquan.network.Response;
import me.lormetor.xiaoquan.network.requst.RequestFactoryUgc;

public class Presenter extends NewBasePresenter<IView> {

    /**
     * Shared with the adapter: every change here must be followed by updateUI to show on screen.
     */
    private List<Card> blogList = new ArrayList<>();

    public Presenter(IView view) {
        super(view);
    }

    public void runRefresh(final boolean isMore) {
        // Zero requests the first page. With isMore set and an empty list it also stays zero, so
        // that pull-up loads the first page into the empty list.
        long lastId = 0;
        if (isMore && blogList.size() > 0) {
            lastId = blogList.get(blogList.size()-1).getBlog().getBlogId();
        }
        Network.post(RequestFactoryUgc.DCCardListGet(7, lastId, 20, ""), new Handler(), new Callback() {
            @Override
            public void onCommon(Response response, String tip) {
                // Ends whichever animation started this request, header for a reload and footer
                // for paging.
                if (isMore) {
                    getView().onPullUpRefreshComplete();
                } else {
                    getView().onPullDownRefreshComplete();
                }
            }

            @Override
            public void onError(Response response, String tip) {
                getView().showToast(tip, "获取失败");
            }

            @Override
            public void onSuccess(Response response, String tip) {
                getView().showToast(tip);

                JSONArray jsonArray = response.getDataJarray();
                // Clearing happens only on success, so a failed reload keeps the old cards on
                // screen.
                if (!isMore) {
                    blogList.clear();
                }
                for (int i = 0; i < jsonArray.size(); i++) {
                    Card card = new Card(jsonArray.getJSONObjectValue(i));
                    // Cards of any other type are dropped, so a page can add fewer entries than
                    // the server returned.
                    if (card.getCardType() == 1 || card.getCardType() == 2) {
                        blogList.add(card);
                    }
                }
                getView().updateUI();
            }
        });
    }

    /**
     * Parameters are passed to BlogCommentAdd in this same order: user id, blog id, comment id,
     * text.
     */
    public void launchComment(long objUserId, long blogId, long objCmtId, final String content, final WantToCmtEvent.ItemCallback commentListener) {
        getView().disableCommentBox();
        getView().hideKeyboard();

        RequestFactoryUgc requestFactory = new RequestFactoryUgc();
        Network.post(requestFactory.BlogCommentAdd(objUserId, blogId, objCmtId, content), new Handler(), new Callback() {
            @Override
            public void onCommon(Response response, String tip) {
            }

            @Override
            public void onError(Response response, String tip) {
                getView().showToast(tip, "评论出现未知错误");
                getView().enableCommentBox(false);
            }

            @Override
            public void onSuccess(Response response, String tip) {
                getView().showToast(tip, "评论成功");
                getView().enableCommentBox(true);
                getView().hideKeyboard();
                // The listener is optional; when present it gets the sent text and the long value
                // from the response.
                if (commentListener != null) {
                    commentListener.onSucc(content, response.getDataLong());
                }
            }
        });
    }

    public List<Card> getBlogList() {
        return blogList;
    }

    public void onBlogDelete(long id) {
        // Matches are gathered first because removing inside the for-each loop would throw
        // ConcurrentModificationException.
        List<Card> delList = new ArrayList<>();
        for (Card card : blogList) {
            // Only type-1 cards are checked. The long id is boxed to compare with equals, so two
            // equal values match even if they are different objects.
            if (card.getCardType() == 1 && card.getBlog().getBlogId().equals(id)) {
                delList.add(card);
            }
        }
        // Skips the redraw when nothing matched.
        if (delList.size() > 0) {
            blogList.removeAll(delList);
            getView().updateUI();
        }
    }

}
