/*
 * Shows a blog's attached share card: an optional image and a text line, hidden entirely when the
 * Ext has neither a title nor content. Views are bound by xUtils ViewInject annotations after
 * inflation. A click runs the listener built from the ext's DoUrl, and clearClickListener removes
 * it.
 */
package me.lormetor.xiaoquan.act.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.listener.ListenerFactory;
import me.lormetor.xiaoquan.model.Ext;
import me.lormetor.xiaoquan.util.BmpUtil;
import me.lormetor.xiaoquan.util.ImageDisplayUtil;
import me.lormetor.xiaoquan.util.StringUtil;

public class Item_BlogExt extends LinearLayout {

    @ViewInject(R.id.ivImage)
    private ImageView ivImage;
    @ViewInject(R.id.tvContent)
    private TextView tvContent;

    public Item_BlogExt(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_blog_share_item, this);
        // Injection must follow inflation, so that the annotated ids exist in this view's
        // hierarchy.
        ViewUtils.inject(this);
    }

    private Ext extData;

    public void updateUI(Ext ext) {
        extData = ext;
        // A card with only a title is still shown, but its text view displays the content field,
        // which may be blank.
        if (StringUtil.isBlank(extData.getTitle()) && StringUtil.isBlank(extData.getContent())) {
            this.setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            ivImage.setVisibility(VISIBLE);
            tvContent.setVisibility(VISIBLE);

            String content = extData.getContent();
            if (!StringUtil.isBlank(ext.getImageUrl())) {
                ivImage.setVisibility(VISIBLE);
                // Values starting with "http:" or "https:" are loaded as remote images; anything else is
                // decoded into a bitmap by BmpUtil.
                if (ext.getImageUrl().startsWith("http:") || ext.getImageUrl().startsWith("https:")) {
                    ImageDisplayUtil.displaySquareSmall(ivImage, ext.getImageUrl());
                } else {
                    ivImage.setImageBitmap(BmpUtil.convertStringToIcon(ext.getImageUrl()));
                }
            } else {
                ivImage.setVisibility(GONE);
            }
            // The content is turned into spanned text at size 16 instead of being set as plain
            // text.
            String s = content;
            tvContent.setText(StringUtil.stringToSpannableString(s, getContext(), 16));

            // The listener is replaced on each update, and the card stays clickable until
            // clearClickListener is called.
            OnClickListener listener = ListenerFactory.createShareSmartListner(getContext(), ext.getDoUrl());
            this.setOnClickListener(listener);
        }
    }

    public void clearClickListener() {
        this.setOnClickListener(null);
    }
}
