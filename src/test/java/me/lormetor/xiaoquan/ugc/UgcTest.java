package me.lormetor.xiaoquan.ugc;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import me.lormetor.xiaoquan.AppTest;
import me.lormetor.xiaoquan.act.item.Item_Blog;
import me.lormetor.xiaoquan.model.Blog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the feed tests: views found in the window by class or text, tabs, and other users acting on the server. */
abstract class UgcTest extends AppTest {

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Scrolls the shown lists down until a blog card (Item_Blog) whose blog passes the test shows. */
    Item_Blog card(Activity a, Predicate<Blog> p) {
        // The predicate gets the blog the card shows, not the view.
        return row(a, Item_Blog.class, c -> p.test(blogOf(c)));
    }

    /** Scrolls the shown lists down until a row (or a view in one) of the class that passes the test shows. */
    <T extends View> T row(Activity a, Class<T> cls, Predicate<T> p) {
        List<T> hit = new ArrayList<>();
        waitUntil(cls.getSimpleName() + " in a list", () -> {
            // Every list in the window that has an adapter is searched.
            for (ListView list : all(root(a), ListView.class, l -> l.getAdapter() != null)) {
                // Rows exist only while shown, so each position is scrolled in before searching.
                // The loop stops at the first hit.
                for (int i = 0; i < list.getAdapter().getCount() && hit.isEmpty(); i++) {
                    show(list, i);
                    hit.addAll(all(list, cls, p));
                }
            }
            return !hit.isEmpty();
        });
        // Returns the first match in list order, then position order.
        return hit.get(0);
    }

    /** The blog a card shows (its operate bar keeps it). */
    static Blog blogOf(Item_Blog item) {
        // The card keeps its blog only in a private field of its operate bar, so it is read by
        // reflection.
        return (Blog) field(field(item, "item_BlogOperate"), "blog");
    }

    static Object field(Object o, String name) {
        try {
            // getDeclaredField sees only the class's own fields; a missing name fails as
            // IllegalStateException.
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The shown texts under the view, a line each. */
    static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        for (TextView t : all(root, TextView.class, t -> true)) {
            sb.append(t.getText()).append('\n');
        }
        return sb.toString();
    }

    /** Taps the clickable view around the shown text. */
    void tap(Activity a, String text) {
        View v = find(a, TextView.class, t -> t.getText().toString().equals(text));
        // Climbs from the text to its nearest clickable ancestor.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        assertTrue(v.performClick());
        driver.run(100);
    }

    /** Taps the action bar's button with this icon. */
    void barButton(Activity a, int icon) {
        // Buttons are matched by the resource their drawable was created from.
        assertTrue(find(a, ImageButton.class, b -> shadowOf(b.getDrawable()).getCreatedFromResId() == icon).performClick());
        driver.run(100);
    }

    /** Picks an item of the list dialog on top. */
    void choose(String item) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(d).getItems();
        for (int i = 0; i < items.length; i++) {
            if (items[i].toString().equals(item)) {
                shadowOf(d).clickOnItem(i);
                driver.run(100);
                return;
            }
        }
        // Fails when no item has exactly this text.
        throw new AssertionError("no item " + item);
    }

    /** Scrolls a list so that the row at position shows. */
    void show(ListView list, int position) {
        list.setSelection(position);
        // Lets the list lay out the new selection.
        driver.run(200);
    }

    interface Call<T> {
        T run() throws Exception;
    }

    static <T> T call(Call<T> c) {
        try {
            return c.run();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
