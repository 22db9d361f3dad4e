/*
 * Lets the user pick people to mention, starting from the selection passed in under "atspan" and
 * returning the edited list under the same key. The main list shows followed users, each checked
 * when its id is already selected; tapping the search field switches to a second list filled by
 * Presenter's search results. Row views report picks through AtCallBack, which edits the shared
 * selection list; confirming, or picking from search, ends the screen with RESULT_OK.
 */
package me.lormetor.xiaoquan.act.activity.commom.at;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.RelationManager;
import me.lormetor.xiaoquan.act.activity.commom.at.item.AtMan_item;
import me.lormetor.xiaoquan.act.activity.commom.at.item.Search_Item;
import me.lormetor.xiaoquan.act.base.ParentActivity;
import me.lormetor.xiaoquan.act.listener.SimpleTextMatcher;
import me.lormetor.xiaoquan.act.widget.ActionBarLayout;
import me.lormetor.xiaoquan.model.dbmodel.User;

public class AtActivity extends ParentActivity implements IView {
    /**
     * Request code callers pass to startActivityForResult, and match in onActivityResult.
     */
    public static final int CHOOSE_MAN = 101;
    private ActionBarLayout actionbar;
    private ListView listview;
    private ListView listtwo;
    private AppCompatEditText edittext;
    private TextView cancel;

    /**
     * The selection is passed as a Serializable list, so the List implementation handed in must be
     * serializable.
     */
    public static Intent createIntent(Context context, List<User> list) {
        Intent intent = new Intent(context, AtActivity.class);
        intent.putExtra("atspan", (Serializable) list);
        return intent;
    }

    Presenter presenter;

    /**
     * Replaces the default empty selection with the caller's list; runs before the views and
     * adapters are built, which read it.
     */
    protected void initData() {
        list = (List<User>) getIntent().getSerializableExtra("atspan");
        presenter = new Presenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        setContentView(R.layout.act_at);
        actionbar = (ActionBarLayout) findViewById(R.id.at_actionbar);
        listview = (ListView) findViewById(R.id.at_listview);
        listtwo = (ListView) findViewById(R.id.at_listview_two);
        edittext = (AppCompatEditText) findViewById(R.id.newsearch_EditText);
        cancel = (TextView) findViewById(R.id.cancel_Button);
        listview.setDivider(null);
        listtwo.setDivider(null);
        actionbar.setTittle("选择联系人");
        actionbar.addBackButton(this);
        actionbar.addTextButton("确定", confirmClickListenr, false);
        // Rows show users the current user follows; checks compare ids against the selection, not
        // instances.
        List<User> userList = RelationManager.getIFollowUserList();
        AtAdapter adapter = new AtAdapter(userList);
        listview.setAdapter(adapter);
        searchAdapter = new SearchAdapter();
        listtwo.setAdapter(searchAdapter);
        // Tapping the search field swaps in the search list and the cancel button; cancel swaps
        // back and clears the text, and clearing the text also starts a search for the empty
        // string through the text watcher.
        edittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel.setVisibility(View.VISIBLE);
                listtwo.setVisibility(View.VISIBLE);
                listview.setVisibility(View.GONE);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel.setVisibility(View.GONE);
                listtwo.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);
                edittext.setText("");
            }
        });
        EditTextListener();
        edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Search key hides the keyboard and searches at once; other editor actions
                // return false and fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) edittext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    presenter.onSearch(edittext.getText().toString());
                    return true;
                }
                return false;
            }
        });
    }

    public void EditTextListener() {
        // Every text change starts a new network search through the presenter.
        edittext.addTextChangedListener(SimpleTextMatcher.create(new SimpleTextMatcher.TextChange() {
            @Override
            public void onTextChange(CharSequence s) {
                presenter.onSearch(edittext.getText().toString());
            }
        }));
    }

    /**
     * Row views call these to change the shared selection, so checked states in both lists stay in
     * step with what myFinish returns.
     */
    public AtCallBack callback = new AtCallBack() {
        @Override
        public void addUser(User user) {
            list.add(user);
        }

        @Override
        public void cancelUser(User user) {
            // Matched by user id because the row's User object may not be the instance held in the
            // selection; only the first match is removed.
            User delete = null;
            for (User u : list) {
                if (u.getUserId().longValue() == user.getUserId().longValue()) {
                    delete = u;
                    break;
                }
            }
            list.remove(delete);
        }

        @Override
        public void searchAdd(User user) {
            // A search pick is added and the screen closes at once, unlike followed-user rows,
            // which wait for the confirm button.
            list.add(user);
            myFinish();
        }
    };

    View.OnClickListener confirmClickListenr = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            myFinish();
        }
    };

    @Override
    public void myFinish() {
        // The whole selection goes back, not just the changes, and callers replace their mentions
        // with it.
        Intent intent = new Intent();
        intent.putExtra("atspan", (Serializable) list);
        setResult(RESULT_OK, intent);
        finish();
    }

    class AtAdapter extends BaseAdapter {
        List<User> userList;

        public AtAdapter(List<User> userList) {
            this.userList = userList;
        }

        @Override
        public int getCount() {
            return userList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            boolean check = false;
            // A new row is built on every call and convertView is ignored, so no row state carries
            // over between positions.
            AtMan_item item = new AtMan_item(AtActivity.this);
            item.setCallback(callback);
            // Linear scan of the selection by id decides the checked state; duplicates in the
            // selection still give a single check.
            for (User u : list) {
                if (userList.get(position).getUserId().longValue() == u.getUserId().longValue()) {
                    check = true;
                    break;
                }
            }
            item.updateUI(userList.get(position), check);
            // The last row hides its divider so the list ends without a trailing line.
            if (position == userList.size() - 1) {
                item.showDivider(false);
            } else {
                item.showDivider(true);
            }
            return item;
        }
    }

    private List<User> list = new ArrayList<>();

    public interface AtCallBack {
        public void addUser(User user);

        public void cancelUser(User user);

        public void searchAdd(User user);
    }

    @Override
    public void notifydatachange() {
        // Search results may arrive before onCreate sets the adapter, so a null adapter is
        // skipped.
        if (searchAdapter != null) {
            searchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    private SearchAdapter searchAdapter;

    class SearchAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Reads the presenter's list directly; it is only refreshed by notifydatachange after
            // the presenter replaces its contents.
            return presenter.list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Search_Item item = new Search_Item(AtActivity.this);
            item.setCallback(callback);
            item.updateUI(presenter.list.get(position));
            if (position == presenter.list.size() - 1) {
                item.showDivider(false);
            } else {
                item.showDivider(true);
            }
            return item;
        }
    }
}
