/*
 * Renders the header of a blog card: the author's avatar, name, sex icon, a line with the time
 * plus school or department, a medal or hot/recommend badge, and a top-right control. updateUI
 * stores the blog and the isOuter flag, which the state methods and click handlers read later, so
 * it must run before any of them. In outer mode the top-right shows an arrow that opens a more
 * menu; otherwise it shows a collect toggle icon. Collect, report and delete each post a network
 * request behind a progress dialog that is dismissed in onCommon. A collect change updates
 * blogData's collected flag and redraws the top-right, and a successful delete posts a
 * BlogDeleteEvent on the Otto bus.
 */
package me.lormetor.xiaoquan.act.item;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.AppManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.event.BlogDeleteEvent;
import me.lormetor.xiaoquan.act.listener.ListenerFactory_Person;
import me.lormetor.xiaoquan.act.mvc.CommonMVC;
import me.lormetor.xiaoquan.act.widget.StandardProgressDialog;
import me.lormetor.xiaoquan.constants.CountControl;
import me.lormetor.xiaoquan.model.Blog;
import me.lormetor.xiaoquan.network.Callback;
import me.lormetor.xiaoquan.network.Network;
import me.lormetor.xiaoquan.network.Response;
import me.lormetor.xiaoquan.network.requst.RequestFactoryGeneral;
import me.lormetor.xiaoquan.network.requst.RequestFactoryUgc;
import me.lormetor.xiaoquan.util.DoUtil;
import me.lormetor.xiaoquan.util.ImageDisplayUtil;
import me.lormetor.xiaoquan.util.TimeUtil;

public class Item_BlogHeader extends FrameLayout {


    /**
     * Indexed by hotRank - 1, so hot ranks 1 to 3 map to entries 0 to 2.
     */
    private int[] hotResId = new int[]{R.drawable.icon_blog_hot_1, R.drawable.icon_blog_hot_2, R.drawable.icon_blog_hot_3};

    private Blog blogData;
    private ImageView ivHead;
    private ImageView ivSex;
    private ImageView ivMedal;
    private ImageView ivHot;
    private TextView tvName;
    private TextView tvTimeDep;
    private LinearLayout llHeader_arrow;
    private ImageView ivCollect;

    /**
     * Chooses between the more-menu arrow and the collect icon in updateTopRight.
     */
    private boolean isOuter;

    public Item_BlogHeader(Context context) {
        super(context);
        init();
    }

    public Item_BlogHeader(Context context, AttributeSet atrs) {
        super(context, atrs);
        init();
    }

    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_blogcard_header, this);

        ivHead = (ImageView) findViewById(R.id.header_headview);
        ivSex = (ImageView) findViewById(R.id.header_sex);
        ivMedal = (ImageView) findViewById(R.id.header_medal);
        ivHot = (ImageView) findViewById(R.id.ivHot);

        llHeader_arrow = (LinearLayout) findViewById(R.id.llHeader_arrow);
        ivCollect = (ImageView) findViewById(R.id.header_collect);

        tvName = (TextView) findViewById(R.id.header_name);
        tvTimeDep = (TextView) findViewById(R.id.header_timeandschool);

    }


    /**
     * Every call rebinds the listeners, so a reused view always acts on the blog passed last. When
     * isNew is true, the medal and hot lookups are skipped in favour of a fixed new-comment icon.
     */
    public void updateUI(Blog blog, boolean isOuter, boolean isNew) {

        blogData = blog;
        this.isOuter = isOuter;

        View.OnClickListener click_Person = ListenerFactory_Person.gotoHomePageListener(getContext(), blog.getAuthor().getUserId());
        ImageDisplayUtil.displayCircle(ivHead, blog.getAuthor().getThumbHeadImage().getImageUrl());
        ivHead.setOnClickListener(click_Person);

        tvName.setText(blog.getAuthor().getShowName());
        tvName.setOnClickListener(click_Person);

        CommonMVC.updateSex(ivSex, blog.getAuthor());

        String timeStr = TimeUtil.dateLongToDiyStr(blog.getCreateTime());
        // Same-school authors get an organisation label, a major for teachers, or a department
        // otherwise; other authors get their school name. The unbraced outer if owns the whole
        // inner chain, so the else further down pairs with it.
        if (blog.getAuthor().isSameSchool())
            if (blog.getAuthor().isORG()) {
                tvTimeDep.setText(timeStr + " 组织号");
            } else if (blog.getAuthor().isTeacher()) {
                tvTimeDep.setText(timeStr + " " + blog.getAuthor().getMajName());
            } else {
                tvTimeDep.setText(timeStr + " " + blog.getAuthor().getDepName());
            }
        else {
            tvTimeDep.setText(timeStr + " " + blog.getAuthor().getSchoolName());
        }

        if (isNew) {
            ivMedal.setImageResource(R.drawable.icon_square_newcmt);
            ivMedal.setVisibility(VISIBLE);
            // Clears any medal click handler left from an earlier bind of this view.
            ivMedal.setOnClickListener(null);
            ivHot.setVisibility(GONE);
        } else {
            updateMedal();
            updateHotRec();
        }
        updateTopRight();
    }

    void updateMedal() {
        // A medal is shown only when its theme is non-empty. Tapping it shows the intro with
        // CHANGE_LINE_STRING turned into newlines. When the author is the signed-in user, the
        // award name, date and reward index are added under a congratulating title.
        if (blogData.getMedal().getTheme().length() > 0) {
            ivMedal.setVisibility(VISIBLE);
            ImageDisplayUtil.displayCircle(ivMedal, blogData.getMedal().getImage().getImageUrl());
            ivMedal.setVisibility(VISIBLE);
            ivMedal.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {

                    String msg = blogData.getMedal().getIntro().replace(CountControl.CHANGE_LINE_STRING, "\n") + "\n\n";
                    if (blogData.getAuthor().getUserId().equals(AccountManager.getUserId())) {
                        msg += "获奖姓名:" + AccountManager.getUser().getRealName() + "\n";
                        msg += "获奖日期:" + TimeUtil.longToMDHM(blogData.getMedal().getCreatetime()) + "\n";
                        msg += "获奖序号:" + blogData.getMedal().getRewardIndex() + "\n";

                        new AlertDialog.Builder(getContext()).setTitle("恭喜你获得”" + blogData.getMedal().getTheme() + "”的勋章\n").setMessage(msg)
                                .setNegativeButton("关闭", null).show();
                    } else {
                        new AlertDialog.Builder(getContext()).setTitle(blogData.getMedal().getTheme()).setMessage(msg)
                                .setNegativeButton("关闭", null).show();
                    }
                }
            });
        } else {
            ivMedal.setVisibility(GONE);
        }

    }

    void updateHotRec() {
        // A recommendation takes precedence over hotness. A recRank from 1 to 98 shows the
        // recommend icon; otherwise a hotRank from 1 to 3 picks a hot icon, so hotRank 2 uses
        // hotResId[1]. Any other values hide the badge.
        if (blogData.getRecRank() > 0 && blogData.getRecRank() < 99) {
            ivHot.setVisibility(VISIBLE);
            ivHot.setImageResource(R.drawable.icon_blog_recommend);
        } else if (blogData.getHotRank() > 0 && blogData.getHotRank() <= 3) {
            ivHot.setImageResource(hotResId[blogData.getHotRank() - 1]);
            ivHot.setVisibility(VISIBLE);
        } else {
            ivHot.setVisibility(GONE);
        }
    }

    void updateTopRight() {

        if (isOuter) {
            toOutMoreState();
        } else {
            // The Integer is compared with a boxed 1, and 1 means the blog is already collected.
            if (blogData.getIsCollected().equals(1)) {
                toCollectedState();
            } else {
                toUnCollectedState();
            }
        }
    }


    /**
     * The filled icon means collected, so tapping it removes the collection.
     */
    void toCollectedState() {
        llHeader_arrow.setVisibility(GONE);
        ivCollect.setVisibility(VISIBLE);
        ivCollect.setImageResource(R.mipmap.icon_mmdetail_collection_pressed);
        ivCollect.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                runDeleteCollect();
            }
        });
    }

    /**
     * The empty icon means not collected, so tapping it adds the collection.
     */
    void toUnCollectedState() {
        llHeader_arrow.setVisibility(GONE);
        ivCollect.setVisibility(VISIBLE);
        ivCollect.setImageResource(R.mipmap.icon_mmdetail_collection);
        ivCollect.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                runAddCollect();
            }
        });
    }


    /**
     * Outer cards hide the collect icon; collect moves into the more menu instead.
     */
    void toOutMoreState() {
        ivCollect.setVisibility(GONE);
        llHeader_arrow.setVisibility(VISIBLE);
        llHeader_arrow.setOnClickListener(onMoreClickListener);
    }


    /**
     * The menu is built on each click from the current state. Slot 0 is collect or uncollect
     * depending on isCollected, and slot 1 is delete for the blog's own author or report for
     * anyone else. The dispatch below matches on the label text, so these labels and the compared
     * strings must stay identical.
     */
    private OnClickListener onMoreClickListener = new OnClickListener() {
        public void onClick(View v) {
            final String[] item = new String[2];
            if (blogData.getIsCollected().intValue() == 1)
                item[0] = "取消收藏";
            else
                item[0] = "收藏";
            if (blogData.getAuthor().getUserId().equals(AccountManager.getUserId())) {
                item[1] = "删除";
            } else {
                item[1] = "举报";
            }
            AlertDialog dialog = new AlertDialog.Builder(getContext()).setItems(item, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    String action = item[which];
                    if (action.equals("收藏")) {
                        runAddCollect();
                    } else if (action.equals("取消收藏")) {
                        runDeleteCollect();
                    } else if (action.equals("举报")) {
                        runReport();
                    } else if (action.equals("删除")) {
                        runDeleteBlog();
                    }

                }
            }).create();

            dialog.show();
        }
    };

    private void runAddCollect() {
        final StandardProgressDialog dialog = new StandardProgressDialog(getContext()).setMessage("正在收藏");
        dialog.show();
        // The Handler is created on the thread that handles the click and is passed along with the
        // callback.
        Network.post(RequestFactoryUgc.DCBlogCollectionAdd(blogData.getBlogId()), new Handler(), new Callback() {
            public void onCommon(Response response, String tip) {
                dialog.dismiss();
            }

            public void onError(Response response, String tip) {
                DoUtil.showToast(getContext(), tip, "操作失败");
            }

            public void onSuccess(Response response, String tip) {
                DoUtil.showToast(getContext(), tip);
                // Updating the local model and redrawing makes the icon and the next menu reflect
                // the new state without a reload.
                blogData.setIsCollected(1);
                updateTopRight();
            }
        });
    }

    private void runDeleteCollect() {
        final StandardProgressDialog dialog = new StandardProgressDialog(getContext()).setMessage("正在取消收藏");
        dialog.show();
        Network.post(RequestFactoryUgc.DCBlogCollectionDelete(blogData.getBlogId()), new Handler(), new Callback() {
            public void onCommon(Response response, String tip) {
                dialog.dismiss();
            }

            public void onError(Response response, String tip) {
                DoUtil.showToast(getContext(), tip, "操作失败");
            }

            public void onSuccess(Response response, String tip) {
                DoUtil.showToast(getContext(), tip);
                // Mirrors runAddCollect: the flag goes back to 0 and the uncollected icon or menu
                // label returns.
                blogData.setIsCollected(0);
                updateTopRight();
            }
        });
    }

    /**
     * Reports the blog (type 1, as in shareExtGet); the toast shows the server's tip.
     */
    private void runReport() {
        final StandardProgressDialog dialog = new StandardProgressDialog(getContext()).setMessage("正在举报");
        dialog.show();
        Network.post(RequestFactoryGeneral.ReportAdd(1, String.valueOf(blogData.getBlogId())), new Handler(), new Callback() {
            public void onCommon(Response response, String tip) {
                dialog.dismiss();
            }

            public void onError(Response response, String tip) {
                DoUtil.showToast(getContext(), tip, "举报失败");
            }

            public void onSuccess(Response response, String tip) {
                DoUtil.showToast(getContext(), tip, "举报成功");
            }
        });
    }

    private void runDeleteBlog() {

        // The progress message is set after construction here, unlike the chained setMessage in
        // the collect methods.
        final StandardProgressDialog dialog = new StandardProgressDialog(getContext());
        dialog.setMessage("删除微博中，请稍后");
        dialog.show();
        Network.post(RequestFactoryUgc.BlogDelete(blogData.getBlogId()), new Handler(), new Callback() {
            public void onCommon(Response response, String tip) {
                dialog.dismiss();
            }

            public void onError(Response response, String tip) {
                DoUtil.showToast(getContext(), tip, "删除失败");
            }

            public void onSuccess(Response response, String tip) {
                DoUtil.showToast(getContext(), tip, "删除成功");
                // This view is not changed on delete; removing the card is left to subscribers of
                // BlogDeleteEvent, keyed by the blog id.
                AppManager.getOtto().post(new BlogDeleteEvent(blogData.getBlogId()));
            }
        });


    }

}
