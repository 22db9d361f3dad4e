/*
 * Renders one blog notification in the message box: the sender's avatar and name, a badge for
 * another school, a relative time, a reply line and the quoted source. updateUI branches on the
 * message type to parse the new and source JSON objects into Blog or DCComment, build the two
 * strings with MagicLinkFactory, and choose a comment id and a blog click listener. MagicText then
 * shows both strings. The reply button posts a WantToCmtEvent on the Otto bus carrying the item's
 * screen position, which a subscriber such as HotBlogActivity turns into an open comment box.
 */
package me.lormetor.xiaoquan.act.activity.ucg.msgbox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import me.lormetor.xiaoquan.AccountManager;
import me.lormetor.xiaoquan.AppManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.event.WantToCmtEvent;
import me.lormetor.xiaoquan.act.listener.ListenerFactory_Blog;
import me.lormetor.xiaoquan.act.listener.ListenerFactory_Person;
import me.lormetor.xiaoquan.act.listener.LongClick_Copy;
import me.lormetor.xiaoquan.component.linkbuilder.MagicLinkFactory;
import me.lormetor.xiaoquan.component.linkbuilder.MagicText;
import me.lormetor.xiaoquan.model.Blog;
import me.lormetor.xiaoquan.model.DCBlogMsg;
import me.lormetor.xiaoquan.model.DCComment;
import me.lormetor.xiaoquan.util.ImageDisplayUtil;
import me.lormetor.xiaoquan.util.JsonUtil;
import me.lormetor.xiaoquan.util.StringUtil;
import me.lormetor.xiaoquan.util.TimeUtil;

public class MessageItem extends FrameLayout {

	private int gao;

	private ImageView	headView;			// 用户头像图片
	private ImageView	ivNearby;			// 毗邻标志

	private TextView	name;				// 用户姓名
	private TextView	time;				// 发表时间
	private TextView	reply;				// 回复文字
	private TextView	content;			// 动态内容

	/**
	 * Reply button, shown or hidden on each update depending on the chosen comment id.
	 */
	private Button		button;

	public MessageItem(Context context) {
		super(context);
		
		LayoutInflater.from(getContext()).inflate(R.layout.layout_msgbox_item, this);

		headView = (ImageView) findViewById(R.id.msgbox_headview);
		ivNearby = (ImageView) findViewById(R.id.msgbox_nearby);

		name = (TextView) findViewById(R.id.msgbox_name);
		time = (TextView) findViewById(R.id.msgbox_time);
		reply = (TextView) findViewById(R.id.msgbox_reply);
		content = (TextView) findViewById(R.id.msgbox_content);

		button = (Button) findViewById(R.id.msgbox_button);
	}

	/**
	 * Sets text, visibility and listeners on every call, so a reused item takes its state from the
	 * new message.
	 */
	public void updateUI(final DCBlogMsg blogMsg) {
		ImageDisplayUtil.displayCircle(headView, blogMsg.getFromUser().getThumbHeadImage().getImageUrl());
		OnClickListener click_Person=ListenerFactory_Person.gotoHomePageListener(getContext(),blogMsg.getFromUser().getUserId());
		headView.setOnClickListener(click_Person);
		name.setOnClickListener(click_Person);
		name.setText(blogMsg.getFromUser().getShowName());
		
		// The badge is hidden for users from the same school and shown for everyone else.
		if(blogMsg.getFromUser().isSameSchool())
			ivNearby.setVisibility(View.GONE);
		else
			ivNearby.setVisibility(View.VISIBLE);
		
		time.setText(TimeUtil.dateLongToDiyStr(blogMsg.getCreatetime()));

		String newString = "";
		String sourceString = "";
		// Stays -1 only for a type outside 1, 2, 3, 5, 6, 8 and 10, and that hides the reply
		// button. Types 1, 3, 8 and 10 set 0, and types 2, 5 and 6 set a comment id, so the button
		// shows for all of them.
		long objCmtId = -1;
		// Set only by types 1, 2, 3 and 8; for the other types it stays null and the content falls
		// back to the id-only blog listener below.
		OnClickListener jumpBlogListenr=null;			// 相关的动态的监听器

		if (blogMsg.getType() == 1) {
			newString = new String("在动态中@了你");
			Blog blog = JsonUtil.Json2T(blogMsg.getSourceObject(), Blog.class,new Blog());
			// The source line is a link to the blog's author followed by the blog text.
			sourceString = MagicLinkFactory.createTypeA(blog.getAuthor().getShowName(), blog.getAuthor().getUserId(), blog.getAuthor().isSameSchool(),
					"", "", 0l, true) + StringUtil.getRealContent(blog.getContent());
			objCmtId = 0;
			jumpBlogListenr=ListenerFactory_Blog.jumpBlogOneListner(getContext(), blog, false);
		} else if (blogMsg.getType() == 2) {
			DCComment comment=JsonUtil.Json2T(blogMsg.getNewObject(), DCComment.class, new DCComment());
			Blog blog = JsonUtil.Json2T(blogMsg.getSourceObject(), Blog.class, new Blog());
			// The reply line is a link to the user being replied to, followed by the comment text.
			newString = MagicLinkFactory.createTypeA("", 0l, true, "回复", comment.getObjUser().getShowName(), comment.getObjUser().getUserId(), comment.getObjUser().isSameSchool()) 
				+ StringUtil.getRealContent(comment.getContent());
			
			sourceString =MagicLinkFactory.createTypeA(blog.getAuthor().getShowName(), blog.getAuthor().getUserId(), blog.getAuthor().isSameSchool(),"",
					"", 0l, true)+StringUtil.getRealContent(blog.getContent());
			objCmtId=comment.getCommentId();
			jumpBlogListenr=ListenerFactory_Blog.jumpBlogOneListner(getContext(), blog, false);
		} else if (blogMsg.getType() == 3) {
			Blog newBlog = JsonUtil.Json2T(blogMsg.getNewObject(), Blog.class,new Blog());
			Blog sourceBlog = JsonUtil.Json2T(blogMsg.getSourceObject(), Blog.class,new Blog());
			// For a repost, the reply line carries the new blog's text, while the source line and
			// the click target come from the reposted blog.
			newString = "转发了你的动态: " + newBlog.getRealContent();
			sourceString = MagicLinkFactory.createTypeA(sourceBlog.getAuthor().getShowName(), sourceBlog.getAuthor().getUserId(), sourceBlog.getAuthor().isSameSchool(), "",
					"", 0l, true) + StringUtil.getRealContent(sourceBlog.getContent());
			objCmtId = 0;
			jumpBlogListenr=ListenerFactory_Blog.jumpBlogOneListner(getContext(), sourceBlog, false);
		} else if (blogMsg.getType() == 5) {
			DCComment sourceComment = JsonUtil.Json2T(blogMsg.getSourceObject(), DCComment.class,new DCComment());
			newString = new String("在评论中@了你");
			sourceString = MagicLinkFactory.createTypeA(sourceComment.getAuthor().getShowName(), sourceComment.getAuthor().getUserId(), sourceComment.getAuthor().isSameSchool(),
					"回复", sourceComment.getObjUser().getShowName(), sourceComment.getObjUser().getUserId(), sourceComment.getObjUser().isSameSchool()) + sourceComment.getRealContent();
			objCmtId = sourceComment.getCommentId();
		} else if (blogMsg.getType() == 6) {
			DCComment newComment = JsonUtil.Json2T(blogMsg.getNewObject(), DCComment.class,new DCComment());
			DCComment oldComment = JsonUtil.Json2T(blogMsg.getSourceObject(), DCComment.class,new DCComment());
			// When the new comment is addressed to the current user, only its text is shown;
			// otherwise it is prefixed with a link to the user it replies to.
			if (newComment.getObjUser().getUserId().equals(AccountManager.getInstance().getUser().getUserId()))
				newString = newComment.getRealContent();
			else
				newString = MagicLinkFactory.createTypeA("", 0l, true, "回复", newComment.getObjUser().getShowName(), newComment.getObjUser().getUserId(), newComment.getObjUser().isSameSchool())
						+ newComment.getRealContent();
			sourceString = MagicLinkFactory.createTypeA(oldComment.getAuthor().getShowName(), oldComment.getAuthor().getUserId(), oldComment.getAuthor().isSameSchool(), "回复",
					oldComment.getObjUser().getShowName(), oldComment.getObjUser().getUserId(), oldComment.getObjUser().isSameSchool()) + oldComment.getRealContent();
			// Uses the new comment's id, so a reply from here answers the newest comment rather
			// than the quoted one.
			objCmtId = newComment.getCommentId();
		} else if (blogMsg.getType() == 8) {
			newString = new String("赞了你的动态");
			Blog sourceBlog = JsonUtil.Json2T(blogMsg.getSourceObject(), Blog.class,new Blog());
			sourceString = MagicLinkFactory.createTypeA(sourceBlog.getAuthor().getShowName(), sourceBlog.getAuthor().getUserId(), sourceBlog.getAuthor().isSameSchool(), "",
					"", 0l, true) + StringUtil.getRealContent(sourceBlog.getContent());
			objCmtId = 0;
			jumpBlogListenr=ListenerFactory_Blog.jumpBlogOneListner(getContext(), sourceBlog, false);
		} else if (blogMsg.getType() == 10) {
			newString = new String("赞了你的评论");
			DCComment oldComment = JsonUtil.Json2T(blogMsg.getSourceObject(), DCComment.class,new DCComment());
			sourceString = MagicLinkFactory.createTypeA(oldComment.getAuthor().getShowName(), oldComment.getAuthor().getUserId(), oldComment.getAuthor().isSameSchool(), "回复",
					oldComment.getObjUser().getShowName(), oldComment.getObjUser().getUserId(), oldComment.getObjUser().isSameSchool()) + oldComment.getRealContent();
			objCmtId = 0;
		}

		MagicText magicText=new MagicText();
		magicText.magicShow(reply, newString,16);
		magicText.magicShow(content, sourceString,14);
		// An unhandled type leaves both strings empty, so the content line is hidden.
		if(sourceString.length()>0)
			content.setVisibility(View.VISIBLE);
		else
			content.setVisibility(View.GONE);

		if (objCmtId < 0) {
			button.setVisibility(View.GONE);
		} else {
			button.setVisibility(View.VISIBLE);
			final long finalobjCmtId = objCmtId;
			button.setOnClickListener(new OnClickListener() {
				@Override public void onClick(View v) {
					int[] point = new int[2];
					getLocationInWindow(point);
					// The item's top in the window plus its measured height gives its bottom edge.
					// For example, a top of 400 and a height of 180 give 580, which
					// HotBlogActivity passes on to toCommentMode.
					int topAddHeight = point[1] + getMeasuredHeight();
					// Targets the message's blog and sender with the chosen comment id; the
					// success callback does nothing here.
					AppManager.getOtto().post(new WantToCmtEvent(blogMsg.getBlogId(), blogMsg.getFromUser().getUserId(), finalobjCmtId, blogMsg.getFromUser().getShowName(),
							topAddHeight,new WantToCmtEvent.ItemCallback() {
								@Override public void onSucc(String content, long commentId) {
								}
					}));
				}
			});
		}
		
		// Tapping anywhere on the item opens the blog by the message's blog id only; the content
		// opens the parsed blog when one was set above.
		OnClickListener newListner=ListenerFactory_Blog.jumpBlogOneListner(getContext(), new Blog(blogMsg.getBlogId()), false);
		this.setOnClickListener(newListner);
		if(jumpBlogListenr==null)
			content.setOnClickListener(newListner);
		else
			content.setOnClickListener(jumpBlogListenr);
		
		// A long press on either text copies it.
		content.setOnLongClickListener(new LongClick_Copy(content));
		reply.setOnLongClickListener(new LongClick_Copy(reply));
	}
}
