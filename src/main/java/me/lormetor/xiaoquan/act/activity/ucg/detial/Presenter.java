/*
 * Holds the blog taken from the session and the row list the adapter displays, and runs the
 * network requests that load the blog, page comments, send a comment and delete the blog. The list
 * keeps the blog bean first and the status bean last, with comment beans inserted between them.
 * Request callbacks edit it and then ask the view to redraw. The activity calls initData and then
 * onCreate before any refresh method, since the refresh methods read the first and last list
 * entries.
 */
package me.lormetor.xiaoquan.act.activity.ucg.detial;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.AppManager;
import me.lormetor.xiaoquan.act.activity.ucg.detial.BlogBean.StatusType;
import me.lormetor.xiaoquan.act.base.NewBasePresenter;
import me.lormetor.xiaoquan.act.event.BlogDeleteEvent;
import me.lormetor.xiaoquan.act.event.WantToCmtEvent;
import me.lormetor.xiaoquan.constants.GSession;
import me.lormetor.xiaoquan.model.Blog;
import me.lormetor.xiaoquan.model.DCComment;
import me.lormetor.xiaoquan.network.Callback;
import me.lormetor.xiaoquan.network.Network;
import me.lormetor.xiaoquan.network.Response;
import me.lormetor.xiaoquan.network.requst.RequestFactoryUgc;
import me.lormetor.xiaoquan.util.JsonUtil;

public class Presenter extends NewBasePresenter<IView> {

    /**
     * Shared with the adapter by reference; edit it only in place.
     */
    private List<BlogBean> beanList = new ArrayList<>();
    private Blog blogData;

    public Presenter(IView view) {
        super(view);
    }

    /**
     * 从会话中获取动态数据，没有则关闭页面
     */
    public void initData(Intent intent) {
        // A missing session blog closes the page; onCreate still runs afterwards and returns
        // without building the list.
        try {
            blogData = GSession.getSession().getBlog();
            if (blogData == null) {
                getView().finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            getView().finish();
        }
    }

    /**
     * 跑刷新和加载评论的请求
     */
    public void onCreate(Intent intent) {
        if (blogData == null) {
            return;
        }
        // Sets up the layout the rest of the class relies on: blog at index 0, status at the last
        // index.
        beanList.add(BlogBean.createBlogBean(blogData));
        beanList.add(BlogBean.createStatusBean(StatusType.normal));
        // An empty content string triggers a fetch of the blog detail, whose onCommon then loads
        // the comments; otherwise comments load directly.
        if (blogData.getContent().equals("")) {
            runRefreshBlog();
        } else {
            // With the isOpenKeyboard extra set, the screen opens straight into comment mode;
            // otherwise it only sets the blog and its author as the comment target. A comment id
            // of 0 targets the blog itself, as runSendComment treats it.
            boolean isOpenKeyboard = intent.getBooleanExtra("isOpenKeyboard", false);
            if (isOpenKeyboard) {
                getView().toCommentMode(blogData.getBlogId(), blogData.getAuthor().getUserId(), 0, blogData.getAuthor().getNickName(), 0, null);
            } else {
                getView().changeCmtObj(blogData.getBlogId(), blogData.getAuthor().getUserId(), 0, blogData.getAuthor().getNickName(), null);
            }
            runRefreshComment(false);
        }
    }

    /**
     * 发送删除动态的网络请求
     */
    public void runDeleteBlog() {
        getView().showLoading("删除微博中，请稍后");
        Network.post(RequestFactoryUgc.BlogDelete(blogData.getBlogId()), new Handler(), new Callback() {

            @Override
            public void onCommon(Response response, String tip) {
                getView().stopLoading();
            }

            @Override
            public void onError(Response response, String tip) {
                getView().showToast(tip, "删除失败");
            }

            @Override
            public void onSuccess(Response response, String tip) {
                getView().showToast(tip, "删除成功");
                getView().finish();
                // Posted after finish() with the id from the blog bean at index 0.
                AppManager.getOtto().post(new BlogDeleteEvent(beanList.get(0).getBlog().getBlogId()));
            }
        });
    }

    /**
     * 发送评论
     * 
     * @param objUserId
     *            被评论人
     * @param content
     *            具体内容
     * @param commentListener
     *            评论成功后的回调，可为null
     */
    public void runSendComment(final long objUserId, final long blogId, final long objCmtId, final String content, final WantToCmtEvent.ItemCallback commentListener) {
        // The box stays disabled until onError or onSuccess re-enables it.
        getView().disableCommentBox();
        getView().hideKeyboard();

        new RequestFactoryUgc();
        Network.post(RequestFactoryUgc.BlogCommentAdd(objUserId, blogId, objCmtId, content), new Handler(),

        new Callback() {

            @Override
            public void onCommon(Response response, String tip) {
                getView().hideKeyboard();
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
                if (commentListener != null)
                    commentListener.onSucc(content, response.getDataLong());
                // Only the local count changes; the blog is not fetched again.
                blogData.setCommentCount(blogData.getCommentCount() + 1);
                // 直接评论动态时，手动把新评论加入beanlist进行刷新
                if (objCmtId == 0) {
                    DCComment cmt = new DCComment();
                    cmt.setCommentId(response.getDataLong());
                    cmt.setAuthor(AccountManager.getInstance().getUser());
                    cmt.setObjUser(blogData.getAuthor());
                    cmt.setContent(content);
                    cmt.setCreatetime(System.currentTimeMillis());
                    // Inserts before the status bean so it stays last. For example, [blog, c1,
                    // status] has size 3, so the new comment goes in at index 2. Replies to a
                    // comment (objCmtId not 0) are not inserted and only trigger a redraw.
                    beanList.add(beanList.size() - 1, BlogBean.createCommentBean(cmt));
                    getView().scrollToEnd();
                }
                getView().notifyDataChanged();
            }
        });
    }

    /**
     * 跑刷新动态的网络请求
     */
    public void runRefreshBlog() {
        Network.post(RequestFactoryUgc.BlogDetailGet(blogData.getBlogId()), new Handler(),
                new Callback() {
            @Override
            public void onCommon(Response response, String tip) {
                runRefreshComment(false);
            }

            @Override
            public void onError(Response response, String tip) {
            }

            @Override
            public void onSuccess(Response response, String tip) {
                // A null parse result leaves blogData and the list unchanged.
                Blog temp = JsonUtil.Json2T(response.getDataString(), Blog.class, new Blog());
                if (temp != null) {
                    // 更新数据
                    if (blogData.getAuthor().getUserId().equals(0L)) {// 作者信息未知时更新评论对象
                        getView().changeCmtObj(temp.getBlogId(), temp.getAuthor().getUserId(), 0, temp.getAuthor().getNickName(), null);
                    }
                    // blogData is updated through setBlog and set again as the payload of row 0
                    // before the redraw.
                    blogData.setBlog(temp);
                    beanList.get(0).setData(blogData);

                    getView().notifyDataChanged();

                }
            }
        });
    }

    /**
     * 跑刷新评论的网络请求
     * 
     * @param isMore
     *            刷新或更多
     */
    public void runRefreshComment(final boolean isMore) {
        // Both end beans are captured now, so a full refresh can rebuild the list around them.
        final BlogBean statusBean = beanList.get(beanList.size() - 1);
        final BlogBean blogBean = beanList.get(0);
        // The status row switches to loading and is redrawn before the request goes out.
        statusBean.setData(StatusType.loading);
        getView().notifyDataChanged();

        long cmtId = 0;

        // Paging cursor: when loading more and at least one comment exists (size above 2), the id
        // of the last comment, just before the status row, is sent. For example, [blog, comment
        // 57, status] sends 57. Otherwise 0 is sent.
        if (isMore && beanList.size() > 2) {
            cmtId = beanList.get(beanList.size() - 2).getComment().getCommentId();
        }
        Network.post(RequestFactoryUgc.DCBlogCommentListGet(getBlogId(), cmtId, 10), new Handler(), new Callback() {

            @Override
            public void onCommon(Response response, String tip) {
                // Resets the status row and stops whichever refresh indicator matches this load.
                statusBean.setData(StatusType.normal);
                if (isMore) {
                    getView().onPullUpRefreshComplete();
                } else {
                    getView().onPullDownRefreshComplete();
                }
            }

            @Override
            public void onError(Response response, String tip) {
            }

            @Override
            public void onSuccess(Response response, String tip) {
                List<DCComment> tempList = JsonUtil.string2List(response.getDataString(), DCComment.class);
                // A refresh drops all comments and rebuilds [blog, status] before inserting the
                // fresh page; loading more keeps the existing rows.
                if (!isMore) {
                    beanList.clear();
                    beanList.add(blogBean);
                    beanList.add(statusBean);
                }
                for (DCComment temp : tempList) {
                    BlogBean bb = BlogBean.createCommentBean(temp);
                    // Each insert lands just before the status bean, so comments keep the order of
                    // tempList and the status row stays last.
                    beanList.add(beanList.size() - 1, bb);
                }

                for (BlogBean b : beanList)
                    Log.v("BlogBean", "type==" + b.getType().ordinal());
                getView().notifyDataChanged();

            }
        });
    }

    public List<BlogBean> getBeanList() {
        return beanList;
    }

    public Blog getBlogData() {
        // Returns a new empty Blog instead of null, so callers such as the title and menu code can
        // dereference it.
        return blogData == null ? new Blog() : blogData;
    }

    public long getBlogId() {
        // 0 when no blog is held.
        return blogData == null ? 0 : blogData.getBlogId();
    }
}
