package me.lormetor.xiaoquan.write;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import me.lormetor.xiaoquan.AppManager;
import me.lormetor.xiaoquan.AppTest;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.main.main.MainActivity;
import me.lormetor.xiaoquan.act.activity.main.square.SquareFragment;
import me.lormetor.xiaoquan.act.activity.ucg.sendbox.Presenter;
import me.lormetor.xiaoquan.act.event.RunRefreshEvent;
import me.lormetor.xiaoquan.act.widget.ActionBarLayout;
import me.lormetor.xiaoquan.model.Blog;
import me.lormetor.xiaoquan.model.Card;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the writing and sharing tests share: the device's pictures, activity results, the post menu, the square. */
abstract class WriteBase extends AppTest {

    /** The system's media store: rows (_id, _data) of the pictures a test put on the device. */
    public static class Media extends ContentProvider {
        static final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            // Runs each time devicePictures registers the provider, so every call starts from an
            // empty list and ids restart at 1.
            paths.clear();
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            // Rows come newest first. Picture index i has id i + 1; with three pictures the ids
            // are 3, 2, 1.
            for (int i = paths.size() - 1; i >= 0; i--) {
                // A numeric last segment selects the single row with that id, e.g. ".../media/2"
                // gives paths[1]. Any other uri returns every row.
                if (!uri.getLastPathSegment().matches("\\d+") || Integer.parseInt(uri.getLastPathSegment()) == i + 1) {
                    MatrixCursor.RowBuilder row = c.newRow();
                    for (String column : projection) {
                        // Every column other than _data gets the id.
                        row.add(column.equals("_data") ? paths.get(i) : (Object) (i + 1));
                    }
                }
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** From the app's start, signs in as the verified student and lands on the main screen. */
    protected MainActivity signIn() {
        return openMain("13800000001", "123456");
    }

    /** Puts n real PNG pictures in the app's files dir and the media store; returns their content uris. */
    protected List<Uri> devicePictures(int n) throws Exception {
        Robolectric.setupContentProvider(Media.class, "media");
        List<Uri> uris = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            File f = new File(driver.app().getFilesDir(), "pic" + i + ".png");
            // 64 px wide; the post test checks this width after upload.
            Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            // The colour shifts per picture so the files differ, e.g. i = 1 gives 0xff504080.
            b.eraseColor(0xff204080 + i * 0x300000);
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Media.paths.add(f.getAbsolutePath());
            // The uri's id is paths.size(), i.e. index + 1, matching the ids query() reports.
            uris.add(Uri.parse("content://media/external/images/media/" + Media.paths.size()));
        }
        return uris;
    }

    /** Taps the main screen's post button and the menu item (0 text, 1 gallery, 2 camera, 3 topic). */
    protected void postMenu(MainActivity main, int item) {
        ViewGroup tabs = main.findViewById(R.id.tabLayout);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View v = tabs.getChildAt(i);
            // The post button is the tab without a tvName label.
            if (v.findViewById(R.id.tvName) == null) {
                v.performClick();
            }
        }
        clickItem(item);
    }

    protected void clickItem(int item) {
        // Expects the newest dialog to be a showing AlertDialog list, such as the post menu or a
        // caption list.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        shadowOf(menu).clickOnItem(item);
        driver.run(50);
    }

    protected static View barButton(Activity a, int actionbarId, boolean left, int i) {
        ActionBarLayout bar = a.findViewById(actionbarId);
        // Throws if the bar has fewer than i + 1 buttons on that side.
        return (left ? bar.getLeftOperateButtonList() : bar.getRightOperateButtonList()).get(i);
    }

    /** Points the app at a closed port (no network) or back at the server stand-in. */
    protected void network(boolean on) {
        // Port 1 on localhost refuses connections, so every request fails fast.
        System.setProperty("xiaoquan.server", on ? server.getBaseUrl() : "http://127.0.0.1:1/");
    }

    protected static SquareFragment square(MainActivity main) {
        SquareFragment square = null;
        for (android.app.Fragment f : main.getFragmentManager().getFragments()) {
            // If several SquareFragments are attached, the last one wins; returns null if there is
            // none.
            square = f instanceof SquareFragment ? (SquareFragment) f : square;
        }
        return square;
    }

    /** Waits for the condition, starting a refresh every two seconds (a pull while one is running is ignored). */
    protected void waitRefreshing(String what, Runnable refresh, BooleanSupplier condition) {
        // Held in an array so the lambda can update it. Starting at 0 makes the first check
        // refresh at once.
        long[] next = {0};
        waitUntil(what, () -> {
            if (System.currentTimeMillis() > next[0]) {
                refresh.run();
                next[0] = System.currentTimeMillis() + 2000;
            }
            return condition.getAsBoolean();
        });
    }

    /** Waits until the queued posts are sent, refreshes the square's newest tab and finds the blog containing text. */
    protected Blog squareBlog(MainActivity main, String text) {
        // The posts must be on the server first, or the refresh would load a list without them.
        waitUntil("queued posts sent", () -> Presenter.getTaskList().isEmpty());
        Blog[] found = {null};
        SquareFragment sq = square(main);
        waitRefreshing("blog in the square: " + text, () -> AppManager.getOtto().post(new RunRefreshEvent()), () -> {
            ListAdapter a = sq.getListView().getAdapter();
            for (int i = 0; i < a.getCount(); i++) {
                Object item = a.getItem(i);
                // If several blogs match, the last one in the list is returned.
                if (item instanceof Card && ((Card) item).getCardType() == 1 && ((Card) item).getBlog().getContent().contains(text)) {
                    found[0] = ((Card) item).getBlog();
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
