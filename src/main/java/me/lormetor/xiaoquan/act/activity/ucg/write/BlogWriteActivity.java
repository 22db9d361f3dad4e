/*
 * Compose screen for a post. Blog type 1, the default, writes a new post with pictures; any other
 * type forwards an existing item, shown through its Ext in shareLayout. The editor text is
 * restored from a saved backup, then startContent overrides it. Depending on startType, the
 * picture chooser or topic picker may open at once. Mentions live in the text as [a=uid]@name[/a]
 * markup, and the static user list mirrors them. On confirm, the content is saved as a Task (plus
 * TaskPic rows) in the local database and added to the send box's task list. The background post
 * service is then started and the backup cleared.
 */
package me.lormetor.xiaoquan.act.activity.ucg.write;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.activity.commom.at.item.MyDrawable;
import me.lormetor.xiaoquan.act.activity.commom.choosephoto.ChoosedPicActivity;
import me.lormetor.xiaoquan.act.activity.commom.imgchoose.ImgChooseActivity;
import me.lormetor.xiaoquan.act.activity.ucg.addtopic.AddTopicActivity;
import me.lormetor.xiaoquan.act.base.ParentActivity;
import me.lormetor.xiaoquan.act.item.Item_BlogExt;
import me.lormetor.xiaoquan.act.widget.ActionBarLayout;
import me.lormetor.xiaoquan.act.widget.DoMutiLineEditText;
import me.lormetor.xiaoquan.component.imgbox.ImgBoxAdapter;
import me.lormetor.xiaoquan.component.imgbox.ImgBoxLayout;
import me.lormetor.xiaoquan.constants.SpKey;
import me.lormetor.xiaoquan.model.Ext;
import me.lormetor.xiaoquan.model.db.DbTask;
import me.lormetor.xiaoquan.model.db.DbTaskPic;
import me.lormetor.xiaoquan.model.dbmodel.Task;
import me.lormetor.xiaoquan.model.dbmodel.TaskPic;
import me.lormetor.xiaoquan.model.dbmodel.User;
import me.lormetor.xiaoquan.service.PostBlogLaterSevice;
import me.lormetor.xiaoquan.util.BmpUtil;
import me.lormetor.xiaoquan.util.DensityUtil;
import me.lormetor.xiaoquan.util.DoUtil;
import me.lormetor.xiaoquan.util.JsonUtil;
import me.lormetor.xiaoquan.util.SpUtil;
import me.lormetor.xiaoquan.util.StringUtil;

public class BlogWriteActivity extends ParentActivity implements IView {
	private static final String TAG = BlogWriteActivity.class.getSimpleName();
	@ViewInject(R.id.act_write_actionbar)
	private ActionBarLayout actionbar;
	@ViewInject(R.id.chatbox)
	private WriteChatBox chatbox;
	@ViewInject(R.id.llUp)
	private RelativeLayout llUp;
	@ViewInject(R.id.picBox)
	private ImgBoxLayout picbox;
	@ViewInject(R.id.shareLayout)
	private Item_BlogExt shareLayout;
	@ViewInject(R.id.blogEditText)
	private static DoMutiLineEditText blogEditText;
	@ViewInject(R.id.blogTopic)
	private LinearLayout blogTopic;
	@ViewInject(R.id.btTopic)
	private ImageButton btTopic;
	@ViewInject(R.id.tvTopic)
	private TextView tvTopic;
	private ImgBoxAdapter picboxAdpter;
	/**
	 * Picture quality from the chooser; its ordinal is stored with every TaskPic on send.
	 */
	private BmpUtil.DefinationLevel defination = BmpUtil.DefinationLevel.STANDARD;
	private String startContent;
	/**
	 * Replaced on every picture result; each entry becomes one TaskPic row when a new post is
	 * sent.
	 */
	public static List<String> pathList;
	private String topicData;
	public final static int START_TYPE_TEXT = 1, START_TYPE_GALLERY = 2,
			START_TYPE_CAMERA = 3, START_TYPE_TOPIC = 4;
	private int startType = START_TYPE_TEXT;
	/**
	 * 1 means a new post; any other value switches to forward mode (no picture box, Ext shown,
	 * transId used).
	 */
	private int type = 1;
	/**
	 * Read from the "blogId" extra (0 if absent) and passed as the first Task argument in forward
	 * mode.
	 */
	private long transId;
	private Ext ext;

	/**
	 * Users currently mentioned; it is the "old" side of the diff in onAtBack and is reset on
	 * every onCreate.
	 */
	public static List<User> list = new ArrayList<User>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_writeblog);
		ViewUtils.inject(this);
		type = getIntent().getIntExtra("blogType", 1);
		// Read before the branch so forward mode also gets a topic preset.
		topicData = getIntent().getStringExtra("topic");
		if (type == 1) {
			topicData = getIntent().getStringExtra("topic");
			startType = getIntent().getIntExtra("startType", START_TYPE_TEXT);
			startContent = getIntent().getStringExtra("startContent");
			// If the "bundle" extra is missing, getBundleExtra returns null and the catch falls
			// back to an empty list.
			try {
				pathList = getIntent().getBundleExtra("bundle")
						.getStringArrayList("pathList");
			} catch (Exception e) {
				pathList = new ArrayList<String>();
			}
			picbox.setVisibility(View.VISIBLE);
			shareLayout.setVisibility(View.GONE);
		} else {
			Intent intent = getIntent();
			String extList = intent.getStringExtra("extDo");
			transId = intent.getLongExtra("blogId", 0);
			ext = JsonUtil.Json2T(extList, Ext.class, new Ext());
			picbox.setVisibility(View.GONE);
			shareLayout.setVisibility(View.VISIBLE);
			shareLayout.updateUI(ext);
			// Forward mode carries no pictures, but later size checks and the adapter still need a
			// non-null list.
			pathList = new ArrayList<String>();
		}
		list = new ArrayList<User>();

		actionbar.setTittle("发动态");
		actionbar.addBackButton(this);
		// The back button goes through onBackPressed, so open panels close first and the draft
		// dialog is offered.
		actionbar.getLeftOperateButtonList().get(0)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
		actionbar.addOperateButton(R.drawable.icon_actionbar_confirm,
				onComfirmClickListener, false);

		blogEditText.setHint(DoUtil.getRandomHintForWrite(getApplicationContext()));
		blogEditText.setMaxLength(1000);
		String backup;
		// The saved draft is loaded first so that a non-blank startContent set further down
		// replaces it.
		try {
			backup = SpUtil.loadString(SpKey.WRITE_BLOG_BACKUP);
			blogEditText.getEditText().setText(backup);
		} catch (Exception e) {
			e.printStackTrace();
		}

		chatbox.setEditText(blogEditText.getEditText(), llUp);
		chatbox.setCallBack(new WriteChatBox.WriteChatboxCallBack() {
			@Override
			public void onTopicClick(String topic) {
				blogTopic.setVisibility(View.VISIBLE);
				tvTopic.setText(topic);
				topicData = topic;
			}

			/**
			 * 需要隐藏键盘~
			 */
			@Override
			public void hideKeyBoard() {
				// The keyboard is hidden only when the window's soft-input state isn't already
				// hidden and some view has focus.
				if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
					if (getCurrentFocus() != null) {
						InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						manager.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
			}
		});
		btTopic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				blogTopic.setVisibility(View.GONE);
			}
		});
		if (!StringUtil.isBlank(startContent)) {
			blogEditText.getEditText().setText(startContent);
		}
		// A topic shorter than two characters, or none, keeps the topic bar hidden.
		if (topicData != null && topicData.length() > 1) {
			tvTopic.setText(topicData);
			blogTopic.setVisibility(View.VISIBLE);
		} else {
			blogTopic.setVisibility(View.GONE);
		}
		picbox.init(DensityUtil.getWidth(), pathList);
		picboxAdpter = new ImgBoxAdapter(this, pathList, 2, 9);
		picbox.update(picboxAdpter);
		// TOPIC opens AddTopicActivity under GOTO_TOPIC; GALLERY or CAMERA opens the chooser under
		// request code 1 with the current paths. Both results arrive in onActivityResult.
		if (startType != START_TYPE_TEXT) {
			if (startType == START_TYPE_TOPIC) {
				Intent intent = new Intent(BlogWriteActivity.this, AddTopicActivity.class);
				startActivityForResult(intent, GOTO_TOPIC);
			} else {
				Intent it = ImgChooseActivity.createIntent(BlogWriteActivity.this, 9,
						"", false);
				Bundle b = new Bundle();
				b.putStringArrayList("pathList", (ArrayList<String>) pathList);
				it.putExtra("bundle", b);
				if (startType == START_TYPE_GALLERY) {
					it.putExtra("startType", START_TYPE_GALLERY);
				} else {
					it.putExtra("startType", START_TYPE_CAMERA);
				}
				startActivityForResult(it, 1);
			}
		}
		if (type != 1) {
			chatbox.toTransMode();
		}
	}

	/**
	 * Request code for AddTopicActivity; the other codes used are 1 (chooser), 2 (chosen-picture
	 * preview) and 101 (mention list).
	 */
	public static final int GOTO_TOPIC = 6;

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored, so cancelling a picker leaves pictures, topic
		// and mentions as they were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				pathList = ImgChooseActivity.getResultPicList(data);
				defination = ImgChooseActivity.getResultDefinationLevel(data);
				picbox.update(new ImgBoxAdapter(this, pathList, 2, 9));
				break;
			case 2:
				pathList = ChoosedPicActivity.getResultPicList(data);
				defination = ImgChooseActivity.getResultDefinationLevel(data);
				picbox.update(new ImgBoxAdapter(this, pathList, 2, 9));
				break;
			case GOTO_TOPIC:
				String topic = data.getStringExtra("topic");
				blogTopic.setVisibility(View.VISIBLE);
				tvTopic.setText(topic);
				break;
			case 101:
				List<User> newList = (List<User>) data
						.getSerializableExtra("atspan");
				// This has to run before list is overwritten, because the diff compares the old
				// mentions with the new ones.
				onAtBack(list, newList);
				list.clear();
				list.addAll(newList);
				// Re-span the text, since the add and remove helpers set it as plain markup.
				onChange();
				break;
			}
		}
	}

	/**
	 * Rebuilds list from the mention markup currently in the editor, using StringUtil.queryAtList.
	 */
	public static void countAtNum() {
		list.clear();
		list.addAll(StringUtil.queryAtList(blogEditText.getText().toString()));
	}

	private void onChange() {
		int insert = blogEditText.getEditText().getSelectionStart();
		SpannableString spannableString = new SpannableString(
				blogEditText.getText().toString());// textview里的文本信息

		// The lazy .*? makes adjacent tags match separately instead of as one long run.
		String zhengze = "\\[a=.*?\\].*?\\[\\/a\\]"; // 匹配 @ 标记：[a=uid]@昵称[/a]
		Pattern sinaPattern = Pattern.compile(zhengze, Pattern.CASE_INSENSITIVE); // 通过传入的正则表达式来生成一个pattern
		Matcher mRightBookAnswerMatcher = sinaPattern.matcher(spannableString);
		while (mRightBookAnswerMatcher.find()) {
			String key = mRightBookAnswerMatcher.group();
			String zhengzeUid = "\\[a=.*?\\]";
			Pattern patternUid = Pattern.compile(zhengzeUid,
					Pattern.CASE_INSENSITIVE);
			Matcher matcherUid = patternUid.matcher(key);
			// If the inner patterns find nothing, the drawable gets uid 0 and an empty name.
			Long uid = 0l;
			String name = "";
			while (matcherUid.find()) {
				String keyUid = matcherUid.group();
				// substring(3) drops "[a=" and replace drops "]": "[a=42]" becomes "42".
				keyUid = keyUid.substring(3);
				uid = Long.valueOf(keyUid.replace("]", ""));
			}
			String zhengzeNick = "]@.*?\\[/a\\]";
			Pattern patternNick = Pattern.compile(zhengzeNick,
					Pattern.CASE_INSENSITIVE);
			Matcher matcherNick = patternNick.matcher(key);
			while (matcherNick.find()) {
				String keynick = matcherNick.group();
				// The match starts at "]@", so dropping one character keeps the "@": "]@Tom[/a]"
				// gives name "@Tom".
				keynick = keynick.substring(1);
				name = keynick.replace("[/a]", "");
			}
			MyDrawable drawable = new MyDrawable(name, uid);
			drawable.setBounds(0, 0, 0, 0);
			ImageSpan imageSpan = new ImageSpan(drawable);
			// 用 ImageSpan 包装整段 @ 标记
			spannableString.setSpan(imageSpan,
					mRightBookAnswerMatcher.start(), mRightBookAnswerMatcher.end(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		blogEditText.getEditText().setText(spannableString);
		blogEditText.getEditText().setSelection(insert);
	}

	/**
	 * Users in old but not new are removed, then users in new but not old are inserted, comparing
	 * with User.equals. Example: old [A, B] and new [B, C] remove A's markup and insert C's at the
	 * cursor.
	 */
	public void onAtBack(List<User> oldList, List<User> newList) {
		List<User> addList = new ArrayList<User>();
		List<User> reList = new ArrayList<User>();
		for (User oldone : oldList) {
			if (!newList.contains(oldone)) {
				reList.add(oldone);
			}
		}
		for (User newone : newList) {
			if (!oldList.contains(newone)) {
				addList.add(newone);
			}
		}
		for (User user : reList) {
			atReOneUser(user);
		}
		for (User user : addList) {
			atAddOneUser(user);
		}
	}

	/**
	 * 新增被@人
	 */
	public void atAddOneUser(User user) {
		// Inserts the markup at the cursor and places the cursor after it. Example: text "hi",
		// cursor 2, user 7 named Ann gives "hi[a=7]@Ann[/a]", cursor 2+13=15.
		if (user != null) {
			String orgin = blogEditText.getText().toString();
			String str = "[a=" + user.getUserId() + "]@" + user.getShowName()
					+ "[/a]";
			int insertPosition = blogEditText.getEditText().getSelectionStart();
			orgin = orgin.substring(0, insertPosition) + str
					+ orgin.substring(insertPosition, orgin.length());
			blogEditText.getEditText().setText(orgin);
			blogEditText.getEditText().setSelection(str.length() + insertPosition);
		}
	}

	/**
	 * 移除一个被@人
	 * 
	 * @param user
	 */
	private void atReOneUser(User user) {
		// Finds the first markup run whose uid equals the user's id and deletes it. String.replace
		// removes every identical copy of that exact run. The text is set back as plain markup,
		// without spans.
		String spannableString = blogEditText.getText().toString();// textview里的文本信息
		String zhengze = "\\[a=.*?\\].*?\\[\\/a\\]"; // 匹配 @ 标记：[a=uid]@昵称[/a]
		Pattern sinaPattern = Pattern.compile(zhengze, Pattern.CASE_INSENSITIVE); // 通过传入的正则表达式来生成一个pattern
		Matcher matcher = sinaPattern.matcher(spannableString);

		String tettmp = spannableString;
		while (matcher.find()) {
			String key = matcher.group();
			String zhengzeUid = "\\[a=.*?\\]";
			Pattern patternUid = Pattern.compile(zhengzeUid,
					Pattern.CASE_INSENSITIVE);
			Matcher matcherUid = patternUid.matcher(key);
			boolean found = false;
			while (matcherUid.find()) {
				String keyChild = matcherUid.group();
				// Same extraction as in onChange: "[a=42]" becomes "42", compared as a string with
				// the user's id.
				keyChild = keyChild.substring(3).replace("]", "");
				if (keyChild.equals(String.valueOf(user.getUserId()))) {
					found = true;
					break;
				}
			}
			if (found) {
				tettmp = spannableString.replace(key, "");
				// Only the first matching run is looked for; later runs with a different nickname
				// text for the same uid stay.
				break;
			}
		}
		blogEditText.getEditText().setText(tettmp);
	}

	/**
	 * Over 1000 characters only shows a toast. Text that is blank apart from spaces and line
	 * breaks, with no pictures, gets a toast too. Blank text with pictures offers preset texts
	 * from BlogContentWhenNopicList. Picking one fills the editor and sends immediately; anything
	 * else is sent as typed.
	 */
	View.OnClickListener onComfirmClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (blogEditText.getText().length() > 1000) {
				Log.e(
						TAG,
						blogEditText.getText().length() + "----------------");
				blogEditText.getText().toString()
						.substring(0, 1000);
				DoUtil.showToast(BlogWriteActivity.this,
						"亲,您的微博字数不能超过1000字哦");
			} else {
				if (StringUtil.StringLengthExceptSpaceLine(blogEditText.getText()
						.toString()) == 0) {
					if (pathList.size() == 0) {
						DoUtil.showToast(BlogWriteActivity.this, "你还啥都没说呢");
					} else {
						final String[] item = getResources().getStringArray(
								R.array.BlogContentWhenNopicList);
						new AlertDialog.Builder(BlogWriteActivity.this)
								.setTitle("快速补充文字")
								.setNegativeButton("我自己来写",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,
													int which) {
												// "Write it myself" just focuses the editor and
												// toggles the keyboard; nothing is sent.
												blogEditText.requestFocus();
												InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
												if (imm.isActive())
													imm.toggleSoftInput(
															InputMethodManager.SHOW_IMPLICIT,
															InputMethodManager.HIDE_NOT_ALWAYS);
											}
										})
								.setItems(item, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										blogEditText.getEditText().setText(
												item[which]);
										sendThisBlog(blogEditText.getText()
												.toString());
									}

								}).create().show();
					}
				} else {
					sendThisBlog(blogEditText.getText().toString());
				}
			}

		}
	};

	/**
	 * Records the topic in a JSON string array under HISTROY_TOPIC_LIST_STRING, skipping exact
	 * duplicates. This uses tvTopic's text even when the topic bar is hidden, while the Task below
	 * gets the topic only when the bar is visible.
	 */
	private void sendThisBlog(String blogContent) {
		if (tvTopic.getText().toString().length() > 0) {
			String t = SpUtil.loadString(SpKey.HISTROY_TOPIC_LIST_STRING, "");
			if (t.length() != 0) {
				List<String> list = JsonUtil.string2List(t, String.class);
				boolean found = false;
				for (String s : list) {
					if (s.equals(tvTopic.getText().toString())) {
						found = true;
						break;
					}
				}
				if (found) {

				} else {
					JSONArray jsonArray = JsonUtil.string2JArray(t);
					jsonArray.add(tvTopic.getText().toString());
					SpUtil.saveString(SpKey.HISTROY_TOPIC_LIST_STRING,
							jsonArray.toJSONString());
				}
			} else {
				JSONArray jsonArray = new JSONArray();
				jsonArray.add(tvTopic.getText().toString());
				SpUtil.saveString(SpKey.HISTROY_TOPIC_LIST_STRING,
						jsonArray.toJSONString());
			}
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(blogEditText.getWindowToken(), 0); // 隐藏键盘
		// The content is stored wrapped as {"string": content}.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("string", blogContent);
		// A new post uses 0 and an empty string as the first two Task arguments. Each picture
		// becomes a TaskPic "path=<path>" with the quality ordinal, linked by the returned taskId.
		if (type == 1) {
			Task task;
			if (blogTopic.getVisibility() == View.VISIBLE)
				task = new Task(0l, "", jsonObject.toJSONString(), tvTopic
						.getText().toString(), false);
			else
				task = new Task(0l, "", jsonObject.toJSONString(), "", false);
			long taskId = DbTask.getInstance().saveOne(task);
			for (int i = 0; i < pathList.size(); i++) {
				TaskPic taskPic = new TaskPic("path=" + pathList.get(i),
						defination.ordinal(), taskId);
				DbTaskPic.getInstance().saveOne(taskPic);
			}
			// The task is reloaded from the database after saving and appended to the send box's
			// shared task list.
			Task task22 = DbTask.getInstance().loadOne(taskId);
			me.lormetor.xiaoquan.act.activity.ucg.sendbox.Presenter.getTaskList().add(task22);
		} else {
			// Forward mode stores the Ext as JSON together with transId and saves no pictures.
			String extObject = JsonUtil.Object2Json(ext);
			Task task;
			if (blogTopic.getVisibility() == View.VISIBLE)
				task = new Task(transId, extObject, jsonObject.toJSONString(), tvTopic
						.getText().toString(), false);
			else
				task = new Task(transId, extObject, jsonObject.toJSONString(), "", false);
			long taskId = DbTask.getInstance().saveOne(task);
			Task task22 = DbTask.getInstance().loadOne(taskId);
			me.lormetor.xiaoquan.act.activity.ucg.sendbox.Presenter.getTaskList().add(task22);
		}
		// The service is started only after the task rows exist; the backup is emptied so the next
		// visit opens blank.
		startService(new Intent(this, PostBlogLaterSevice.class));
		SpUtil.saveString(SpKey.WRITE_BLOG_BACKUP, "");
		setResult(RESULT_OK);
		finish();
		showToast("正在默默发送...");
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open topic or smiley panel; only when both are hidden does it move
		// on to the draft prompt.
		if (chatbox.topicPanel.getVisibility() == View.VISIBLE
				|| chatbox.smilePanel.getVisibility() == View.VISIBLE) {
			chatbox.topicPanel.setVisibility(View.GONE);
			chatbox.smilePanel.setVisibility(View.GONE);
		} else {
			popSaveDraftDialog();
		}
	}

	/**
	 * Blank text leaves without touching the backup. "否" clears the backup; "保存" stores the raw
	 * text, mention markup included, which onCreate restores next time.
	 */
	private void popSaveDraftDialog() {
		if (StringUtil.isBlank(blogEditText.getText().toString())) {
			finish(0);
		} else {
			new AlertDialog.Builder(BlogWriteActivity.this).setMessage("保存草稿吗？")
					.setNegativeButton("否", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							SpUtil.saveString(SpKey.WRITE_BLOG_BACKUP, "");
							finish(0);
						}
					})
					.setPositiveButton("保存", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							SpUtil.saveString(SpKey.WRITE_BLOG_BACKUP,
									blogEditText.getText().toString());
							finish(0);
						}
					}).create().show();
		}
	}

	@Override
	protected void onDestroy() {
		// The static editor reference is dropped so it doesn't outlive this activity.
		blogEditText = null;
		super.onDestroy();
	}
}
