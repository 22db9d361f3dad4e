/*
 * Drives a user's homepage screen. It keeps the viewed user, a list of users from the follow-list
 * request, and a feed of cards, and updates them through Network requests whose callbacks save to
 * DbUser, post Otto events and refresh the view. The constructor resolves the user from the
 * intent's "personId", using the local database when possible. A full refresh is chained:
 * runGetPerson, on success, calls runGetFocusHim, which on success calls runGetCardList(false).
 * Three loading flags, set when a request starts and cleared in its onCommon, feed showLoading and
 * isLoadingBlog.
 */
package me.lormetor.xiaoquan.act.activity.user.homepage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.AppManager;
import me.lormetor.xiaoquan.RelationManager;
import me.lormetor.xiaoquan.act.base.NewBasePresenter;
import me.lormetor.xiaoquan.act.event.ConversationDeleteEvent;
import me.lormetor.xiaoquan.act.event.RelationListUpdateEvent;
import me.lormetor.xiaoquan.act.event.UserInfoChangedEvent;
import me.lormetor.xiaoquan.act.event.WantToCmtEvent;
import me.lormetor.xiaoquan.model.Card;
import me.lormetor.xiaoquan.model.Ext;
import me.lormetor.xiaoquan.model.db.DbUser;
import me.lormetor.xiaoquan.model.dbmodel.User;
import me.lormetor.xiaoquan.network.Callback;
import me.lormetor.xiaoquan.network.Network;
import me.lormetor.xiaoquan.network.Response;
import me.lormetor.xiaoquan.network.requst.RequestFactoryFile;
import me.lormetor.xiaoquan.network.requst.RequestFactoryUgc;
import me.lormetor.xiaoquan.network.requst.RequestFactoryUser;
import me.lormetor.xiaoquan.network.requst.RequestFactotySns;
import me.lormetor.xiaoquan.util.BmpUtil;
import me.lormetor.xiaoquan.util.IMUtil;
import me.lormetor.xiaoquan.util.JsonUtil;

/**
 * Presenter for IView. The view reads focusHimList and cardList directly and calls back into the
 * run* methods.
 */
public class Presenter extends NewBasePresenter<IView> implements IPresenter {
    /**
     * Replaced as a whole object on each successful runGetFocusHim, not merged, so the view must
     * read the field again after updateUI.
     */
    public List<User> focusHimList = new ArrayList<>();
    /**
     * Appended to by paged loads, cleared by fresh loads and pruned by onBlogDelete. Its order is
     * the server's order across pages.
     */
    public List<Card> cardList = new ArrayList<>();
    /**
     * Never null after the constructor. Callbacks change this same object in place and save it to
     * DbUser, so getPerson always returns one shared instance.
     */
    private User personData;

    /**
     * Each flag is true from the start of its request until that request's onCommon.
     */
    private boolean loadingFans;
    private boolean loadingBlog;
    private boolean loadingPerson;

    public Presenter(IView loginView, Intent intent) {
        super(loginView);
        // If the extra is missing, the id defaults to 0 and the database is queried with 0.
        long personId = intent.getLongExtra("personId", 0);
        personData = DbUser.getInstance().loadUser(personId);
        // If the user is not cached, a bare User holding only the id stands in until runGetPerson
        // fills in the rest.
        if (personData == null) {
            personData = new User();
            personData.setUserId(personId);
        }
    }


    /**
     * The remark is written locally only after the server accepts it. UserInfoChangedEvent then
     * lets other screens that show this user refresh.
     */
    public void runRemark(final String remark) {
        getView().showLoading("正在添加备注");
        Network.post(RequestFactotySns.UserRemarkAdd(personData.getUserId(), remark), new Handler(), new Callback() {
            @Override
            public void onSuccess(Response response, String tip) {
                getView().showToast(tip, "添加备注成功");
                personData.setRemarkName(remark);
                DbUser.getInstance().saveUser(personData);
                getView().updateUI();
                AppManager.getOtto().post(new UserInfoChangedEvent(personData.getUserId()));
            }

            @Override
            public void onError(Response response, String tip) {
                getView().showToast(tip, "添加备注失败");
            }

            @Override
            public void onCommon(Response response, String tip) {
                getView().stopLoading();
            }
        });
    }

    /**
     * Sends a count of 1. On success the toast shows the remaining count from "lastCount". The
     * returned "ext" is parsed, falling back to an empty Ext, and stored as a text message for
     * this user through IMUtil.
     */
    public void sendBangBang() {
        getView().showLoading("正在送出棒棒糖");
        Network.post(RequestFactotySns.LollipopAdd(personData.getUserId(), 1L), new Handler(), new Callback() {
            @Override
            public void onSuccess(Response response, String tip) {
                String lastCount = response.getDataJobj().getStringValue("lastCount");
                getView().showToast(tip, "赠送成功,你今天还剩下" + lastCount + "根棒棒糖哦");
                Ext ext = JsonUtil.Json2T(response.getDataJobj().getStringValue("ext"), Ext.class, new Ext());
                IMUtil.saveTxtMsg(personData.getUserId(), ext.getTitle(), ext, false);
                AppManager.getOtto().post(new ConversationDeleteEvent());
                // Bumps the local count by one instead of re-fetching, so the displayed count can
                // differ from the server until the next runGetPerson.
                personData.setLollipopCount(personData.getLollipopCount() + 1);
                getView().updateUI();

            }

            @Override
            public void onError(Response response, String tip) {
                getView().showToast(tip, "赠送失败");
            }

            @Override
            public void onCommon(Response response, String tip) {
                getView().stopLoading();
            }
        });
    }

    /**
     * Second step of the refresh chain. Its success is what starts the first-page card load, so if
     * this request fails no cards are loaded.
     */
    public void runGetFocusHim() {
        loadingFans = true;
        Network.post(RequestFactotySns.FollowListGet(personData.getUserId(), 1L, 0L, 10L), new Handler(), new Callback() {
            @Override
            public void onSuccess(Response response, String tip) {
                focusHimList = JsonUtil.string2List(response.getDataString(), User.class);
                getView().updateUI();
                runGetCardList(false);
            }

            @Override
            public void onError(Response response, String tip) {

            }

            @Override
            public void onCommon(Response response, String tip) {
                loadingFans = false;
                // Shows the tip in onCommon with no fallback text, whatever the outcome.
                getView().showToast(tip);
            }
        });
    }


    public void runGetCardList(final boolean isMore) {
        loadingBlog = true;
        long lastId = 0;
        try {
            // Paging is keyed on the blog id of the last card. A non-more request, or an empty
            // list, sends lastId 0 to fetch from the top. Cards with no blog (getBlog gives an empty
            // one) are skipped, and the blog id of the last card that has a blog is sent.
            if (isMore) for (int i = cardList.size() - 1; i >= 0; i--) {
                Long blogId = cardList.get(i).getBlog().getBlogId();
                if (blogId != null) {
                    lastId = blogId;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The user id is sent as a string by concatenating it with an empty string.
        Network.post(RequestFactoryUgc.DCCardListGet(5, lastId, 20, personData.getUserId() + ""), new Handler(), new Callback() {
            @Override
            public void onSuccess(Response response, String tip) {
                // Clearing waits for a successful response, so old cards stay visible during the
                // reload, and a failed reload leaves the list unchanged.
                if (!isMore) cardList.clear();
                JSONArray jsonArray = response.getDataJarray();
                for (int i = 0; i < jsonArray.size(); i++) {
                    // Each element of the data array becomes one Card, appended in array order
                    // after any existing cards.
                    Card card = new Card(jsonArray.getJSONObjectValue(i));
                    cardList.add(card);
                }
                getView().updateUI();
            }

            @Override
            public void onError(Response response, String tip) {

            }

            @Override
            public void onCommon(Response response, String tip) {
                loadingBlog = false;
                getView().showToast(tip);
                // Only paged loads end the pull-up indicator. The pull-down indicator is ended by
                // runGetPerson.
                if (isMore) getView().onPullUpRefreshComplete();

            }
        });
    }

    /**
     * Entry point of a full refresh. It reloads the profile, then the follow list, then the first
     * page of cards, each step starting only after the one before succeeds.
     */
    public void runGetPerson() {
        loadingPerson = true;
        Network.post(RequestFactoryUser.DetailInfoGet(personData.getUserId()), new Handler(), new Callback() {
            @Override
            public void onSuccess(Response response, String tip) {
                // The parsed user is passed to setUser on the existing object rather than assigned
                // to personData, so views holding getPerson's reference keep the same instance.
                personData.setUser(JsonUtil.Json2T(response.getDataString(), User.class, new User()));
                DbUser.getInstance().saveUser(personData);
                getView().updateUI();
                AppManager.getOtto().post(new UserInfoChangedEvent(personData.getUserId()));
                runGetFocusHim();
            }

            @Override
            public void onError(Response response, String tip) {

            }

            @Override
            public void onCommon(Response response, String tip) {
                // Ends the pull-down indicator as soon as the profile request finishes, even
                // though the chained list requests may still be running.
                getView().onPullDownRefreshComplete();
                getView().showToast(tip);
                loadingPerson = false;
            }
        });
    }

    /**
     * After success the follow state changes as follows: 0 becomes 2, and any other value becomes
     * 3. For example, 1 becomes 3. The relation list is then refreshed and RelationListUpdateEvent
     * is posted.
     */
    public void runAddFollow() {
        getView().showLoading("正在添加关注!");
        Network.post(RequestFactotySns.FollowAdd(personData.getUserId()), new Handler(), new Callback() {
            @Override
            public void onSuccess(Response response, String tip) {
                getView().showToast(tip, "关注成功");
                if (personData.getFollowState() == 0) {
                    personData.setFollowState(2);
                } else {
                    personData.setFollowState(3);
                }
                DbUser.getInstance().saveUser(personData);
                getView().updateUI();
                // As in sendBangBang, the returned "ext" is stored as a text message in this
                // user's conversation.
                Ext ext = JsonUtil.Json2T(response.getDataJobj().getStringValue("ext"), Ext.class, new Ext());
                IMUtil.saveTxtMsg(personData.getUserId(), ext.getTitle(), ext, false);
                RelationManager.updateRelationList();
                AppManager.getOtto().post(new RelationListUpdateEvent());

            }

            @Override
            public void onError(Response response, String tip) {
                getView().showToast(tip, "关注失败");
            }

            @Override
            public void onCommon(Response response, String tip) {
                getView().stopLoading();
            }
        });
    }

    /**
     * The reverse change: 3 becomes 1, and any other value becomes 0. For example, 2 becomes 0.
     * getOperateList offers unfollow only in states 2 and 3.
     */
    public void runDeleteFollow() {
        getView().showLoading("正在取消关注!");
        Network.post(RequestFactotySns.FollowDelete(personData.getUserId()), new Handler(), new Callback() {
            @Override
            public void onSuccess(Response response, String tip) {
                getView().showToast(tip, "取消关注成功");
                if (personData.getFollowState() == 3) {
                    personData.setFollowState(1);
                } else {
                    personData.setFollowState(0);
                }
                DbUser.getInstance().saveUser(personData);
                RelationManager.updateRelationList();
                AppManager.getOtto().post(new RelationListUpdateEvent());
                getView().updateUI();
            }

            @Override
            public void onError(Response response, String tip) {
                getView().showToast(tip, "取消关注失败");
            }

            @Override
            public void onCommon(Response response, String tip) {
                getView().stopLoading();
            }
        });
    }


    private String picPath;
    private String imageString;

    /**
     * Compresses the picked image at STANDARD level into a new file before uploading it. If
     * compression throws, compressPath keeps its initial value and the upload is still attempted.
     */
    public void changeHead(String picString) {
        getView().showLoading("正在上传头像");
        String compressPath = "";
        try {
            Bitmap bmp = BmpUtil.compressImageFromFile(picString, BmpUtil.DefinationLevel.STANDARD);
            compressPath = BmpUtil.compressBmpToFile(bmp, BmpUtil.DefinationLevel.STANDARD);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The first of two steps. The upload's data string goes to UserUpdateHead, which sets the
        // new head. Both steps call stopLoading in onCommon.
        Network.uploadFile(RequestFactoryFile.UploadHead(compressPath), new Handler(), new Callback() {
            @Override
            public void onSuccess(Response response, String tip) {
                UserUpdateHead(response.getDataString());
            }

            @Override
            public void onError(Response response, String tip) {
                getView().showToast(tip, "上传图片失败");
            }

            @Override
            public void onCommon(Response response, String tip) {
                getView().stopLoading();
            }
        });
    }


    public void UserUpdateHead(String picString) {
        // The data string must be a JSON array holding at least one string. Only its first entry
        // is sent.
        Network.post(RequestFactoryUser.UserUpdateHead(JsonUtil.string2List(picString,String.class).get(0)), new Handler(), new Callback() {
            @Override
            public void onSuccess(Response response, String tip) {
                getView().showToast(tip, "更换头像成功");
                // The returned user is saved to the database, made the account user and written to
                // SharedPreferences. reloadPerson then re-reads personData from the database by
                // its own id.
                User user = JsonUtil.Json2T(response.getDataString(), User.class, new User());
                DbUser.getInstance().saveUser(user);
                AccountManager.getInstance().setUser(user);
                AccountManager.saveToSP();
                reloadPerson();
                getView().updateUI();
            }

            @Override
            public void onError(Response response, String tip) {
                getView().showToast(tip, "更换头像失败");
            }

            @Override
            public void onCommon(Response response, String tip) {
                getView().stopLoading();
            }
        });
    }

    /**
     * Same two-step flow as changeHead: compress, upload, then UserUpdateBackground with the
     * upload's data string.
     */
    public void changeBackground(String picString) {
        getView().showLoading("正在上传背景图");
        String compressPath = "";
        try {
            Bitmap bmp = BmpUtil.compressImageFromFile(picString, BmpUtil.DefinationLevel.STANDARD);
            compressPath = BmpUtil.compressBmpToFile(bmp, BmpUtil.DefinationLevel.STANDARD);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Network.uploadFile(RequestFactoryFile.UploadBackGround(compressPath), new Handler(), new Callback() {
            @Override
            public void onSuccess(Response response, String tip) {
                UserUpdateBackground(response.getDataString());
            }

            @Override
            public void onError(Response response, String tip) {
                getView().showToast(tip, "上传图片失败");
            }

            @Override
            public void onCommon(Response response, String tip) {
                getView().stopLoading();
            }
        });
    }

    /**
     * Like UserUpdateHead, it sends the first string of the upload result, saves the returned
     * user, sets it on AccountManager and reloads personData.
     */
    public void UserUpdateBackground(String picString) {
        Network.post(RequestFactoryUser.UserUpdateBackground(JsonUtil.string2List(picString,String.class).get(0)), new Handler(), new Callback() {
            @Override
            public void onSuccess(Response response, String tip) {
                getView().showToast(tip, "更换背景成功");
                DbUser.getInstance().saveUser(JsonUtil.Json2T(response.getDataString(), User.class, new User()));
                User user = JsonUtil.Json2T(response.getDataString(), User.class, new User());
                DbUser.getInstance().saveUser(user);
                AccountManager.getInstance().setUser(user);
                AccountManager.saveToSP();
                reloadPerson();
                getView().updateUI();
            }

            @Override
            public void onError(Response response, String tip) {
                getView().showToast(tip, "更换背景失败");
            }

            @Override
            public void onCommon(Response response, String tip) {
                getView().stopLoading();
            }
        });
    }

    /**
     * The comment box is disabled for the whole request. Success re-enables it with true and hides
     * the keyboard, and error re-enables it with false. objCmtId is passed through to the request
     * unchanged.
     */
    public void launchComment(final long objUserId,
                              final long blogId, long objCmtId,
                              final String content,
                              final WantToCmtEvent.ItemCallback commentListener) {
        getView().disableCommentBox();
        new RequestFactoryUgc();
        Network.post(RequestFactoryUgc.BlogCommentAdd(objUserId, blogId, objCmtId, content), new Handler(), new Callback() {
            @Override
            public void onSuccess(Response response, String tip) {
                getView().showToast(tip, "评论成功");
                getView().enableCommentBox(true);
                getView().hideKeyboard();
                // The listener is optional. When present it gets the sent content and the long
                // from the response data.
                if(commentListener!=null){
                    commentListener.onSucc(content,response.getDataLong());
                }

            }

            @Override
            public void onError(Response response, String tip) {
                getView().showToast(tip, "评论出现未知错误");
                getView().enableCommentBox(false);
            }

            @Override
            public void onCommon(Response response, String tip) {

            }
        });
    }

    /**
     * Refreshes personData in place from the database row for the same user id, picking up what
     * other callbacks saved.
     */
    @Override
    public void reloadPerson() {
        personData.setUser(DbUser.getInstance().loadUser(personData.getUserId()));
    }

    @Override
    public User getPerson() {
        return personData;
    }


    /**
     * For ORG users the follow-list flag is ignored. For example, with loadingFans true and the
     * other two false, this returns false for an ORG user and true otherwise.
     */
    public boolean showLoading() {
        if (!personData.isORG()) {
            return loadingFans || loadingPerson || loadingBlog;
        } else {
            return loadingPerson || loadingBlog;
        }
    }


    @Override
    public boolean isLoadingBlog() {
        return loadingBlog;
    }

    /**
     * The unfollow label is added first, and only when the follow state is 2 or 3, so the list has
     * 4 or 5 entries. The fixed entries shift down by one when it is present: the remark entry is
     * at index 1 instead of 0.
     */
    @Override
    public ArrayList<String> getOperateList() {
        ArrayList<String> list = new ArrayList<>();
        if (personData.getFollowState() == 2 || personData.getFollowState() == 3) {
            list.add("取消关注");
        }
        list.add("添加备注");
        list.add("赠送棒棒糖");
        list.add("聊一聊");
        list.add("分享");
        return list;
    }

    /**
     * Matches are collected first and removed afterwards, because removing from cardList inside
     * the for-each loop would throw ConcurrentModificationException. Only blog-type cards are
     * compared. Their Long id is compared with the boxed blogId through equals.
     */
    public void onBlogDelete(long blogId){
        List<Card> deleteList = new ArrayList<>();
        for(Card c:cardList){
            if(c.getCardType()==Card.TYPE_BLOG){
                if(c.getBlog().getBlogId().equals(blogId)){
                    deleteList.add(c);
                }
            }
        }
        // The view is refreshed only when at least one card was removed.
        if(deleteList.size()>0){
            cardList.removeAll(deleteList);
            getView().updateUI();
        }
    }
}
