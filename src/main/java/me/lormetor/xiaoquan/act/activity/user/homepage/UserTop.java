/*
 * Renders the top panel of a user's profile page: initUI inflates a fixed layout into this view,
 * and updateUI then fills it from a User and that user's follower list. Both constructors run
 * initUI, so every view field is set before any update. initSecondUI stores the listener that
 * background and head taps forward to, so it has to be called before the user can tap. Each
 * updateUI call rebuilds the tag row and the follower avatars and attaches click handlers whose
 * behaviour depends on whether the shown user is the signed-in account.
 */
package me.lormetor.xiaoquan.act.activity.user.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.user.follow.FoucsActivity;
import me.lormetor.xiaoquan.act.widget.AdjustView;
import me.lormetor.xiaoquan.component.gallerypager.GalleryPagerDialog;
import me.lormetor.xiaoquan.constants.UmengEvent;
import me.lormetor.xiaoquan.model.Image;
import me.lormetor.xiaoquan.model.dbmodel.User;
import me.lormetor.xiaoquan.util.DensityUtil;
import me.lormetor.xiaoquan.util.HuiAnimation;
import me.lormetor.xiaoquan.util.ImageDisplayUtil;

import tyrantgit.explosionfield.ExplosionField;

/**
 * A RelativeLayout that owns its inflated children; the view fields are looked up once in initUI
 * and reused by every updateUI call.
 */
public class UserTop extends RelativeLayout {
    ImageView ivBackground;
    ImageView ivHead;
    ImageView ivSex;
    TextView tvName;
    TextView tvSchoolName;
    TextView tvMajor;
    TextView tvInterest;
    TextView tvSign;
    ImageView ivLike;


    TextView tvFousNum;
    LinearLayout llFocus;

    /**
     * Holds the three tag labels (hometown, love state, constellation); it is emptied at the start
     * of each updateUI, so repeated updates replace the tags instead of stacking them.
     */
    AdjustView av;


    /**
     * Receives change-background and change-head requests; stays null until initSecondUI is
     * called.
     */
    private IOperateListener businessListener;
    /**
     * Starts as an empty User so the field is not null before the first update; each updateUI
     * replaces it with the passed person.
     */
    private User personData = new User();
    /**
     * Followers whose avatars are drawn, at most four; a new list is built on every update that
     * has followers.
     */
    List<User> focusUser = new ArrayList<>();

    public UserTop(Context context) {
        super(context);
        initUI();

    }



    public UserTop(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }


    /**
     * Inflates with this view as the root, so the layout's views become children of the panel and
     * findViewById can locate them right after.
     */
    public void initUI() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_personpage_toppanel, this);

        ivBackground = (ImageView) findViewById(R.id.ivBackground);
        ivHead = (ImageView) findViewById(R.id.ivHead);

        tvName = (TextView) findViewById(R.id.tvName);
        tvMajor = (TextView) findViewById(R.id.tvMajor);

        av = (AdjustView) findViewById(R.id.av);

        tvInterest = (TextView) findViewById(R.id.tvInterest);
        tvSign = (TextView) findViewById(R.id.tvSign);

        llFocus = (LinearLayout) findViewById(R.id.llFoucs);
        tvFousNum = (TextView) findViewById(R.id.tvFocusNum);
        ivSex = (ImageView) findViewById(R.id.ivSex);
        ivLike= (ImageView) findViewById(R.id.ivLike);
        tvSchoolName= (TextView)findViewById(R.id.tvSchoolName);
    }

    public void initSecondUI(IOperateListener businessListener) {
        this.businessListener = businessListener;
    }

    /**
     * focusHimList must not be null because its size is read; person must carry head and
     * background images, since their URLs are read without checks.
     */
    public void updateUI(final User person, List<User> focusHimList) {
        this.personData = person;

        // Removes the tags created by an earlier call before three new ones are added below.
        av.removeAllViews();

        //head
        ImageDisplayUtil.displayCircle(ivHead, personData.getThumbHeadImage().getImageUrl());

        //back
        ImageDisplayUtil.displaySquareTransparent(ivBackground, personData.getBackgroundImage().getImageUrl());
        // A background tap always forwards to the listener; for one's own profile this handler is
        // replaced further down by one that also logs an event.
        ivBackground.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                businessListener.onChangeBack();
            }
        });

        ivHead.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares the signed-in account id with the shown user: on one's own profile the
                // tap asks to change the head, and on anyone else's profile it opens a gallery
                // dialog at index 0 with a one-image list.
                if(AccountManager.getInstance().getUser().getUserId().equals(person.getUserId())){
                    businessListener.onChangeHead();
                }else{
                    List<Image> thumbHeadImage=new ArrayList<>();
                    thumbHeadImage.add(person.getThumbHeadImage());
                    List<Image> headImage=new ArrayList<>();
                    headImage.add(person.getThumbHeadImage());
                    GalleryPagerDialog dialog=new GalleryPagerDialog(getContext());
                    dialog.zoomImageFromThumb(0,
                            Image.imageList2StringList(thumbHeadImage),
                            Image.imageList2StringList(headImage)
                    );
                    dialog.show();

                }
            }
        });

        ivHead.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Hour of the day in local time, 0 to 23; the value 22 lets any viewer trigger the
                // effect from 22:00 to 22:59.
                int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                long myuid=AccountManager.getInstance().getUser().getUserId();

                // The effect runs only for certain fixed viewer ids, for two fixed ids viewing
                // each other, or during hour 22; in every other case the long press does nothing.
                if ((((myuid==14458))&&person.getUserId()==10228)
                        ||((myuid==10228)&&person.getUserId()==14458)
                        ||(myuid==10213)||(myuid==10077)
                        ||(myuid==10053)
                        ||(myuid==10046)
                        ||(myuid==10050)
                        ||(myuid==10736)
                        ||hour == 22) {
                    // The cast requires the panel to sit inside an Activity; the head image is
                    // then animated on an overlay attached to that window.
                    ExplosionField mExplosionField = ExplosionField.attach2Window((Activity) getContext());
                    mExplosionField.explode(ivHead);
                    // For the paired ids only, an extra animation runs between ivLike and the
                    // head, and then the head is hidden.
                    if ((((myuid==14458))&&person.getUserId()==10228)
                            ||((myuid==10228)&&person.getUserId()==14458)) {
                        HuiAnimation.playAnimation(ivLike,ivHead);
                        ivHead.setVisibility(INVISIBLE);
                    }
                }
                    // Returning true consumes the long press, so no ordinary click is delivered
                    // after it.
                    return true;
            }
        });

        //name
        tvName.setText(personData.getShowName());
        //identity
        if (personData.getSex().equals("男")) {
            ivSex.setImageResource(R.drawable.icon_identity_boy);
        } else {
            ivSex.setImageResource(R.drawable.icon_identity_girl);
        }
        // School name and part name are joined with no separator.
        tvSchoolName.setText(personData.getSchoolName()+personData.getPartName());


        //major
        String Major = (personData.getMajName() != null && personData.getMajName().length() > 0
                ? personData.getDepName() + "  " + personData.getMajName() : "学院专业保密");
        //grade
        String grade = (personData.getEnrDate() != null && personData.getEnrDate().length() > 0
                ? personData.getEnrDate() + "级" : "年级保密");

        Major = Major + " / " + grade;
        tvMajor.setText(Major);


        //hometown
        TextView tvHomeTown = new TextView(getContext());
        tvHomeTown.setTextColor(getResources().getColor(R.color.white));
        tvHomeTown.setTextSize(12);
        av.addView(tvHomeTown);

        // An empty value or the stock unset value shows a privacy placeholder; getHometown() must
        // not be null, since length() is called first.
        String HomeTown =
                (personData.getHometown().length() > 0 && !personData.getHometown().equals("暂未公布")) ? personData.getHometown()
                        : "家乡保密";

        tvHomeTown.setText(HomeTown);
        tvHomeTown.setBackgroundResource(R.drawable.selector_bg_personpage_yellow);


        //love state
        TextView tvLoveState = new TextView(getContext());
        tvLoveState.setTextColor(getResources().getColor(R.color.white));
        tvLoveState.setTextSize(12);
        av.addView(tvLoveState);

        // Several stock "keep it secret" answers, as well as an empty value, all fall back to one
        // placeholder; getLoveState() must not be null.
        String LoveState =
                (personData.getLoveState().length() > 0 && !personData.getLoveState().equals("不告诉你")
                        && !personData.getLoveState().equals("保密") && !personData.getLoveState().equals("秘密"))
                        ? personData.getLoveState() : "情感保密";

        tvLoveState.setText(LoveState);
        tvLoveState.setBackgroundResource(R.drawable.selector_bg_personpage_red);

        //constellation
        TextView tvConstel = new TextView(getContext());
        tvConstel.setTextColor(getResources().getColor(R.color.white));
        tvConstel.setTextSize(12);
        av.addView(tvConstel);

        // An empty value or the stock mystery value shows the placeholder; getConstel() must not
        // be null.
        String Consetellation =
                (personData.getConstel().length() > 0 && !personData.getConstel().equals("神秘星座"))
                        ? personData.getConstel() : "星座保密";
        tvConstel.setText(Consetellation);
        tvConstel.setBackgroundResource(R.drawable.selector_bg_personpage_blue);


        //interest
        if (personData.getHobby() != null && personData.getHobby().length() > 0 && !personData.getHobby().equals("无")) {
            String Inter = "兴趣爱好: " + personData.getHobby();
            tvInterest.setText(Inter);
        } else {
            String Inter = "我的兴趣: 未填写";
            tvInterest.setText(Inter);
        }

        //sign
        if (personData.getIntro() != null && personData.getIntro().length() > 0
                && !personData.getIntro().equals("暂未公布")) {
            String Sign = "个人签名: " + personData.getIntro();
            tvSign.setText(Sign);
        } else {
            String Sign = "个人签名: 未填写";
            tvSign.setText(Sign);
        }



        // With no followers the avatar row is hidden and the count text turns grey with a no-fans
        // message.
        if (focusHimList.size() == 0) {
            tvFousNum.setText("没有粉丝");
            tvFousNum.setTextColor(getResources().getColor(R.color.grey1));
            llFocus.setVisibility(GONE);
        } else {

            OnClickListener onFanListClick=new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens FoucsActivity for the shown user's id, read from personData when the
                    // tap happens.
                    Intent intent = FoucsActivity.createIntent(getContext(), 2, personData.getUserId());
                    getContext().startActivity(intent);
                }
            };
            llFocus.setVisibility(VISIBLE);
            llFocus.setOnClickListener(onFanListClick);
            tvFousNum.setOnClickListener(onFanListClick);
            // The number shown comes from getFollowersCount rather than the list size, so it can
            // differ from the number of avatars drawn.
            tvFousNum.setText("粉丝"+person.getFollowersCount()+"人");

            llFocus.setGravity(Gravity.LEFT);
            // Removes the avatars from a previous update before new ones are added.
            llFocus.removeAllViews();

            // Caps the avatars at four: a list of 7 yields its first 4, and a list of 3 is copied
            // whole.
            if (focusHimList.size() > 4) {
                focusUser = new ArrayList<>();
                for (int i = 0; i < 4; i++) {
                    focusUser.add(focusHimList.get(i));
                }
            } else {
                focusUser = new ArrayList<>(focusHimList);
            }

            // Each follower adds a 40dp circular avatar and then an empty 8dp-wide ImageView as a
            // gap, so four followers give eight children and 4×40 + 4×8 = 192dp of width.
            for (User user : focusUser) {
                llFocus.setOrientation(LinearLayout.HORIZONTAL);
                llFocus.setGravity(Gravity.LEFT);
                llFocus.setDividerPadding(8);
                ImageView touxiang = new ImageView(getContext());
                touxiang.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageDisplayUtil.displayCircle(touxiang, user.getThumbHeadImage().getImageUrl());
                llFocus.addView(touxiang, dp2px(40), dp2px(40));
                ImageView imageView = new ImageView(getContext());
                llFocus.addView(imageView, dp2px(8), dp2px(40));
            }
        }



        // On one's own profile, the earlier background and head handlers are replaced by ones that
        // log an analytics event before calling the listener; a view keeps only one click
        // listener, so the later one wins.
        if (personData.isMySelf()) {
            ivBackground.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengEvent.onEvent("homepage_changebg_bybutton_v2_v2");
                    businessListener.onChangeBack();
                }
            });

            ivHead.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengEvent.onEvent("homepage_changehead_bybutton_v2");
                    businessListener.onChangeHead();
                }
            });
        }
    }

    /**
     * Converts dp to pixels through DensityUtil; used for the avatar and gap sizes.
     */
    private int dp2px(int dp) {
        return DensityUtil.dip2px(dp);
    }

    private float contNow(float percent, float start, float end) {
        return start - (start - end) * percent;
    }


    private float countPercent(float max, float min, float now) {
        return (max - now) / (max - min);
    }


}
