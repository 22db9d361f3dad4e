package me.lormetor.xiaoquan.act.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import me.lormetor.xiaoquan.component.push2refresh.PullToRefreshListView;

/**
 * Builds the plain widgets made in code, with the house settings. A colour or size of 0 leaves
 * the widget's default.
 */
public final class WidgetFactory {
    private WidgetFactory() {
    }

    public static TextView createTextView(Context ctx, String text, int textColor, int textSizeSp) {
        TextView textView = new TextView(ctx);
        textView.setText(text);
        // 0 (transparent black) cannot be asked for here; it keeps the default colour.
        if (textColor != 0) {
            textView.setTextColor(textColor);
        }
        // The size is in sp.
        if (textSizeSp != 0) {
            textView.setTextSize(textSizeSp);
        }
        return textView;
    }

    public static EditText createEditText(Context ctx, String hint, int textColor, int textSizeSp) {
        EditText editText = new EditText(ctx);
        editText.setHint(hint);
        if (textColor != 0) {
            editText.setTextColor(textColor);
        }
        if (textSizeSp != 0) {
            editText.setTextSize(textSizeSp);
        }
        return editText;
    }

    /**
     * Pull down refreshes, reaching the end loads more (scroll-load), no pull-up; the list has no
     * divider or selector of its own (rows draw their own). Returns the same list.
     */
    public static PullToRefreshListView setDefaultPullToRefreshListView(PullToRefreshListView ptrListView) {
        ptrListView.setPullRefreshEnabled(true);
        // Pull-up loading is off. More items load when the list scrolls to its end.
        ptrListView.setPullLoadEnabled(false);
        ptrListView.setScrollLoadEnabled(true);
        ListView listView = ptrListView.getRefreshableView();
        listView.setDivider(null);
        // A transparent selector leaves the pressed look to the rows.
        listView.setSelector(android.R.color.transparent);
        // A transparent cache hint keeps a dark background from showing while the list scrolls.
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setVerticalFadingEdgeEnabled(false);
        return ptrListView;
    }

    /**
     * A new list with the defaults above; loadMore says whether reaching the end loads more.
     */
    public static PullToRefreshListView createPullToRefreshListView(Context ctx, boolean loadMore) {
        PullToRefreshListView ptrListView = setDefaultPullToRefreshListView(new PullToRefreshListView(ctx));
        // Overrides the scroll-load set by the defaults, so a loadMore of false turns it off.
        ptrListView.setScrollLoadEnabled(loadMore);
        return ptrListView;
    }
}
