/*
 * Shows an organisation's forms in a chat-box panel, choosing a layout by how many forms there
 * are. An empty list gets a grey notice, and one or two forms become items placed directly in
 * `service_parent` with the pager hidden. Three or more go to a `ViewPager` fed by
 * `ServicePagerAdapter`, which shows just under half the pager width per page. Each item shows a
 * form's name and creation date and opens `FormFillActivity` for that form when tapped. The
 * constructor inflates the layout and looks up both containers, which `setList` relies on.
 */
package me.lormetor.xiaoquan.component.chatbox;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.tool.form.fill.FormFillActivity;
import me.lormetor.xiaoquan.model.Form;
import me.lormetor.xiaoquan.util.DensityUtil;
import me.lormetor.xiaoquan.util.JsonUtil;
import me.lormetor.xiaoquan.util.TimeUtil;

public class ServicePanel extends LinearLayout {
    public ViewPager viewPager;
    public LinearLayout service_parent;
    public List<me.lormetor.xiaoquan.model.Form> list;

    /**
     * Each call replaces what an earlier call put in service_parent. The list must not be null.
     */
    public void setList(List<me.lormetor.xiaoquan.model.Form> list) {
        this.list = list;
        // Cleared before any branch so repeated calls don't stack items; with more than two forms
        // it stays empty and only the pager shows.
        service_parent.removeAllViews();
        if (list.size() == 0) {
            viewPager.setVisibility(GONE);
            TextView textView = new TextView(getContext());
            textView.setText("该组织没有任何表单");
            textView.setTextSize(16);
            textView.setTextColor(Color.GRAY);
            service_parent.addView(textView);

        } else if (list.size() == 1) {
            viewPager.setVisibility(GONE);
            SerVice_Item serVice_item = new SerVice_Item(getContext());
            serVice_item.updateUI(list.get(0));

            service_parent.addView(serVice_item);
            // Read after `addView`, since that is when the item gets parameters from its parent.
            // Because the panel extends `LinearLayout`, `LayoutParams` here is
            // `LinearLayout.LayoutParams`.
            LayoutParams layoutParams = (LayoutParams) serVice_item.getLayoutParams();
            // Only the first item gets this 16-unit left inset from `DensityUtil`.
            layoutParams.leftMargin = DensityUtil.dip2px(16);
            serVice_item.setLayoutParams(layoutParams);

        } else if (list.size() == 2) {
            viewPager.setVisibility(GONE);
            SerVice_Item one = new SerVice_Item(getContext());
            one.updateUI(list.get(0));

            service_parent.addView(one);
            LayoutParams layoutParams = (LayoutParams) one.getLayoutParams();
            layoutParams.leftMargin = DensityUtil.dip2px(16);
            one.setLayoutParams(layoutParams);
            // The second item keeps its default parameters, so it sits right after the first with
            // no extra margin.
            SerVice_Item two = new SerVice_Item(getContext());
            two.updateUI(list.get(1));
            service_parent.addView(two);
        } else if (list.size() > 2) {
            viewPager.setVisibility(VISIBLE);
            // A new adapter is built on each call, holding the same list reference the panel
            // stores.
            ServicePagerAdapter servicePagerAdapter = new ServicePagerAdapter(list);
            viewPager.setAdapter(servicePagerAdapter);
        }
    }

    public ServicePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    private void initUI() {
        // Centres whatever ends up inside, such as the lone notice or the one or two items.
        setGravity(Gravity.CENTER);

        inflate(getContext(), R.layout.cpnt_chatbox_formservicepanel, this);
        viewPager = (ViewPager) findViewById(R.id.service_viewPager);
        service_parent = (LinearLayout) findViewById(R.id.service_parent);
    }

    /**
     * 每一项
     */
    class SerVice_Item extends FrameLayout {
        private TextView name;
        private TextView time;
        private ImageView newnew;

        public SerVice_Item(Context context) {
            super(context);
            inflate(getContext(), R.layout.cpnt_chatbox_formsevicepanel_item, this);
            name = (TextView) findViewById(R.id.service_name);
            time = (TextView) findViewById(R.id.service_createtime);
            newnew = (ImageView) findViewById(R.id.newnew);
        }

        /**
         * Fills the item from one form and binds the tap to that form; calling it again replaces
         * the listener.
         */
        public void updateUI(final me.lormetor.xiaoquan.model.Form form) {
            name.setText(form.getName());

            // The creation time is formatted by `TimeUtil` and placed after a fixed prefix.
            time.setText("创建于" + TimeUtil.longToyyyyMMdd(form.getCreateTime()));

            //条转到填写表单界面
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), FormFillActivity.class);
                    // The form travels twice: as a JSON string of the whole object and as its id
                    // under a separate key.
                    intent.putExtra("formString", JsonUtil.Object2Json(form));
                    intent.putExtra("formId", form.getFormId());
                    getContext().startActivity(intent);
                }
            });
        }
    }

    class ServicePagerAdapter extends PagerAdapter {

        List<me.lormetor.xiaoquan.model.Form> list;

        public ServicePagerAdapter(List<me.lormetor.xiaoquan.model.Form> list) {
            this.list = list;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // A new item is inflated for each page shown and is not reused; `destroyItem` drops it
            // from the container when the pager discards that page.
            SerVice_Item one = new SerVice_Item(getContext());
            one.updateUI(list.get(position));
            container.addView(one);
            return one;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // `instantiateItem` returns the page view itself as its key, so an identity check is
            // enough to match them.
            return view == object;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public float getPageWidth(int position) {
            // Each page takes 0.47 of the pager width. Two pages fill 0.94, leaving a thin strip
            // of a third, which hints that the row scrolls.
            return 0.47f;
        }
    }
}
