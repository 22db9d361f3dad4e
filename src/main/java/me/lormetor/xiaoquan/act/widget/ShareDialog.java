/*
 * Shows a row of share targets, forward targets and an optional delete or report button for one
 * item, named by a type code and an id. The constructor inflates the layout, finds the views and
 * loads the round icons, but sets no click listeners; config must be called next to store the type
 * and id, choose which rows are visible and attach every listener. Each share or forward button
 * calls share with a platform code from 1 to 7. share closes the dialog, posts a request for the
 * item's share data built from the stored type and id, and on success passes the parsed Ext to a
 * ShareSDK platform or to an in-app activity.
 */
package me.lormetor.xiaoquan.act.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.F;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.commom.share.Act_ShareWithFriends;
import me.lormetor.xiaoquan.act.activity.ucg.write.BlogWriteActivity;
import me.lormetor.xiaoquan.model.AppConfig;
import me.lormetor.xiaoquan.model.Ext;
import me.lormetor.xiaoquan.network.Callback;
import me.lormetor.xiaoquan.network.Network;
import me.lormetor.xiaoquan.network.Response;
import me.lormetor.xiaoquan.network.requst.RequestFactoryGeneral;
import me.lormetor.xiaoquan.util.DialogUtil;
import me.lormetor.xiaoquan.util.DoUtil;
import me.lormetor.xiaoquan.util.ImageDisplayUtil;
import me.lormetor.xiaoquan.util.JsonUtil;

public class ShareDialog extends Dialog {

    private HorizontalScrollView share_layout;
    private ImageView share_qq;
    private ImageView share_qzone;
    private ImageView share_weibo;
    private ImageView share_wx;
    private ImageView share_moments;
    private LinearLayout trans_layout;
    private LinearLayout trans_square_layout;
    private LinearLayout trans_friend_layout;
    private LinearLayout delete_report;
    private ImageView trans_square;
    private ImageView trans_friend;
    private TextView transorshare;
    private TextView share_text;
    private TextView delete_tv;
    private TextView cancel;
    private ImageView delete_image;
    private ImageView share_divider;
    /**
     * Item type code set by config; 2 makes the header read 分享 and any other value reads 转发, and
     * it is sent with the id in both the report request and the share-data request.
     */
    private int type;
    private String id;
    private Handler handler = new Handler();
    /**
     * Context from the constructor, used for toasts and for starting activities in network
     * callbacks that run after the dialog has been dismissed.
     */
    Context ctx;
    View view;

    public ShareDialog(Context context) {
        super(context, R.style.Common_Dialog);
        this.ctx = context;
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent, made the content view, and every view field below
        // is found from it.
        view = layoutInflater.inflate(R.layout.widget_sharedialog, null);
        setContentView(view);

        share_qq = (ImageView) view.findViewById(R.id.share_qq);
        share_qzone = (ImageView) view.findViewById(R.id.share_qzone);
        share_weibo = (ImageView) view.findViewById(R.id.share_weibo);
        share_wx = (ImageView) view.findViewById(R.id.share_wechat);
        share_moments = (ImageView) view.findViewById(R.id.share_moments);
        trans_friend = (ImageView) view.findViewById(R.id.trans_friend);
        trans_square = (ImageView) view.findViewById(R.id.trans_square);
        delete_tv = (TextView) view.findViewById(R.id.delete_tv);
        cancel = (TextView) view.findViewById(R.id.cancel);
        delete_image = (ImageView) view.findViewById(R.id.delete_img);
        delete_report = (LinearLayout) view.findViewById(R.id.delete_report);
        share_divider = (ImageView) view.findViewById(R.id.share_divider);
        trans_layout = (LinearLayout) view.findViewById(R.id.trans_layout);
        trans_square_layout = (LinearLayout) view.findViewById(R.id.trans_square_layout);
        trans_friend_layout = (LinearLayout) view.findViewById(R.id.trans_friend_layout);
        share_layout = (HorizontalScrollView) view.findViewById(R.id.share_layout);
        share_text = (TextView) view.findViewById(R.id.share_text);
        transorshare = (TextView) view.findViewById(R.id.transorshare);

        // The icons load through ImageDisplayUtil.displayRound with drawable URIs, so local
        // resources get the same round display path as remote images.
        ImageDisplayUtil.displayRound(share_qq, "drawable://2130903100");
        ImageDisplayUtil.displayRound(share_qzone, "drawable://2130903101");
        ImageDisplayUtil.displayRound(share_weibo, "drawable://2130903104");
        ImageDisplayUtil.displayRound(share_wx, "drawable://2130903103");
        ImageDisplayUtil.displayRound(share_moments, "drawable://2130903099");
        ImageDisplayUtil.displayRound(trans_square, "drawable://2130903097");
        ImageDisplayUtil.displayRound(trans_friend, "drawable://2130903098");

        view.setFocusableInTouchMode(true);
    }

    /**
     * Stores type and id, sets which rows are visible, attaches every click listener and returns
     * this so a caller can chain show(). isPublic shows forward-to-square and isSingle shows
     * forward-to-friend. deleteOrReport 0 hides the delete/report row, 1 shows delete with the
     * caller's listener, and 2 shows report with a built-in request. Calling it again replaces
     * each listener, because setOnClickListener keeps only the last one.
     */
    public ShareDialog config(int type, String id, final boolean isPublic,
                              final boolean isSingle, int deleteOrReport, View.OnClickListener listener) {
        this.type = type;

        if (type == 2) {
            transorshare.setText("分享");
        } else {
            transorshare.setText("转发");
        }
        this.id=id;
        // The forward row and its divider are hidden only for the exact combination (false, false,
        // 3). With (false, false, 0) the row stays visible, both forward items are gone and
        // delete/report is hidden.
        if (!isPublic && !isSingle
                && deleteOrReport == 3) {
            trans_layout.setVisibility(View.GONE);
            share_divider.setVisibility(View.GONE);
        } else {
            trans_layout.setVisibility(View.VISIBLE);
            share_divider.setVisibility(View.VISIBLE);
            if (isPublic) {
                trans_square_layout.setVisibility(View.VISIBLE);
            } else {
                trans_square_layout.setVisibility(View.GONE);
            }
            if (isSingle) {
                trans_friend_layout.setVisibility(View.VISIBLE);
            } else {
                trans_friend_layout.setVisibility(View.GONE);
            }
            // A deleteOrReport of 3, or of any value other than 0, 1 or 2, that reaches this
            // branch leaves delete_report's visibility unchanged.
            if (deleteOrReport == 0) {
                delete_report.setVisibility(View.GONE);
            } else if (deleteOrReport == 1) {
                delete_report.setVisibility(View.VISIBLE);
                ImageDisplayUtil.displayRound(delete_image, "drawable://2130903096");
                delete_tv.setText("删除");
                // The caller's listener goes on the image only, not on the text, and only in this
                // case; with 0 or 2 the listener argument is ignored.
                delete_image.setOnClickListener(listener);
            } else if (deleteOrReport == 2) {
                delete_report.setVisibility(View.VISIBLE);
                ImageDisplayUtil.displayRound(delete_image, "drawable://2130903102");
                delete_tv.setText("举报");
                // Report closes the dialog and sends this dialog's type and id; the toast shows the
                // server's tip.
                delete_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShareDialog.this.dismiss();
                        // This onClick runs on the UI thread, so the new Handler is bound to the
                        // main looper.
                        Network.post(RequestFactoryGeneral.ReportAdd(type, id), new Handler(), new Callback() {
                            @Override
                            public void onError(Response r, String tip) {
                                DoUtil.showToast(ctx, tip, "举报失败");
                            }

                            @Override
                            public void onCommon(Response r, String tip) {

                            }

                            @Override
                            public void onSuccess(Response r, String tip) {
                                DoUtil.showToast(ctx, tip, "举报成功");
                            }
                        });
                    }
                });
            }
        }

        // The codes passed to share must match the switch in share: 1 QQ, 2 QZone, 3 Weibo, 4
        // WeChat, 5 Moments, 6 square, 7 friends.
        share_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 分享到qq（好友）
                share(1);
            }
        });
        share_qzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 分享到qq空间
                share(2);
            }
        });
        share_weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享到微博
                share(3);
            }
        });
        share_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享到微信
                share(4);
            }
        });
        share_moments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享到朋友圈
                share(5);
            }
        });
        trans_square_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwarding to the square requires getIsCheck() to be true for the current user.
                // Otherwise DialogUtil.popURGuest is shown, no request is sent and this dialog
                // stays open, because only share dismisses it.
                if (!AccountManager.getUser().getIsCheck()) {
                    DialogUtil.popURGuest(getContext());
                    return ;
                }
                // 转发到广场
                share(6);
            }
        });
        trans_friend_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 转发到好友
                share(7);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialog.this.dismiss();
            }
        });
        return this;
    }

    /**
     * Fetches the share data for the stored type and id, then sends it to the target picked by
     * platForm. Only onSuccess acts; an error or common reply does nothing more.
     */
    private void share(final int platForm) {
        // The dialog is dismissed before the request, so it is closed whatever the outcome, and
        // the callbacks use ctx instead of the dialog.
        this.dismiss();
        Network.post(RequestFactoryGeneral.shareExtGet(this.type,String.valueOf(this.id)), new Handler(), new Callback() {
            @Override
            public void onError(Response r, String err_msg) {

            }

            @Override
            public void onCommon(Response r, String err_msg) {

            }

            @Override
            public void onSuccess(Response r, String tip) {
                // The reply's data string is parsed into an Ext, and every branch below reads its
                // title, content, image URL and out URL.
                final Ext ext= JsonUtil.Json2T(r.getDataString(),Ext.class,new Ext());
                switch (platForm) {
                    case 1:{
                        // QQ uses title, text and image, and puts the same out URL into both url
                        // and site url.
                        Platform.ShareParams qq = new Platform.ShareParams();
                        qq.setTitle(ext.getTitle());
                        qq.setText(ext.getContent());
                        qq.setImageUrl(ext.getImageUrl());
                        qq.setUrl(ext.getOutUrl());
                        qq.setSiteUrl(ext.getOutUrl());
                        Platform qqShare = ShareSDK.getPlatform(QQ.NAME);
                        qqShare.share(qq) ;
                        break;
                    }
                    case 2:{
                        Platform.ShareParams qqZone=new Platform.ShareParams();
                        qqZone.setTitle(ext.getTitle());
                        qqZone.setTitleUrl(ext.getOutUrl());
                        qqZone.setSite(F.getAppName());
                        qqZone.setSiteUrl(ext.getOutUrl());
                        qqZone.setText(ext.getContent());
                        qqZone.setImageUrl(ext.getImageUrl());
                        qqZone.setImageUrl(AppConfig.getInstance().getAppLogoUrl());
                        Platform qqZoneShare = ShareSDK.getPlatform(QZone.NAME);
                        qqZoneShare.share(qqZone);
                        break;
                    }
                    case 3: {
                        Platform.ShareParams weibo=new Platform.ShareParams();
                        // Weibo takes one text string, e.g. title "A", content "B" and out URL "u"
                        // give "#A#B u", plus the image URL.
                        weibo.setText("#" + ext.getTitle() + "#" + ext.getContent() + " " + ext.getOutUrl());
                        weibo.setImageUrl(ext.getImageUrl());
                        Platform weiboShare = ShareSDK.getPlatform(SinaWeibo.NAME);
                        weiboShare.share(weibo);
                        break;
                    }
                    case 4:{
                        Platform.ShareParams wechat = new Platform.ShareParams();
                        // SHARE_WEBPAGE makes WeChat send a link card built from the title, text,
                        // image and url set below.
                        wechat.setShareType(Platform.SHARE_WEBPAGE);
                        wechat.setTitle(ext.getTitle());
                        wechat.setText(ext.getContent());
                        wechat.setImageUrl(ext.getImageUrl());
                        wechat.setUrl(ext.getOutUrl());
                        Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
                        weixin.share(wechat);
                        break;
                    }
                    case 5:{
                        Platform.ShareParams wechatmomment = new Platform.ShareParams();
                        // Moments also gets a web-page card, but with no text, only title, image
                        // and link.
                        wechatmomment.setShareType(Platform.SHARE_WEBPAGE);
                        wechatmomment.setTitle(ext.getTitle());
                        wechatmomment.setImageUrl(ext.getImageUrl());
                        wechatmomment.setUrl(ext.getOutUrl());
                        Platform weixinmoment = ShareSDK.getPlatform(WechatMoments.NAME);
                        weixinmoment.share(wechatmomment);
                        break;
                    }
                    case 6: {
                        // 转发到广场
                        Intent intent = new Intent(ctx, BlogWriteActivity.class);
                        // The Ext is turned back into JSON and sent as the "extDo" extra, with
                        // blogId 0L and blogType 2, for BlogWriteActivity to read.
                        String extJson = JsonUtil.Object2Json(ext);
                        intent.putExtra("extDo", extJson);
                        intent.putExtra("blogId", 0L);
                        intent.putExtra("blogType", 2);
                        DoUtil.startActivityNiuB(ctx, intent);
                        break;
                    }
                    case 7: {
                        // 转发给好友
                        Intent it = Act_ShareWithFriends.createIntent(ctx, ext);
                        DoUtil.startActivityNiuB(ctx, it);
                        break;
                    }
                    // Codes outside 1–7 fetch the data and then do nothing with it.
                    default:
                        break;
                }
            }
        });
    }
}
