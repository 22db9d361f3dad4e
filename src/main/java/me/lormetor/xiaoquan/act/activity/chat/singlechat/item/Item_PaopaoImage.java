/*
 * Shows an image message as a rounded picture, using the local file when it still exists and the
 * remote URL otherwise. Tapping opens a gallery dialog with that one image, and long press offers
 * only deletion. The class keeps its own msgList and position, set in updateUI, and the tap
 * handler reads them.
 */
package me.lormetor.xiaoquan.act.activity.chat.singlechat.item;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.lormetor.xiaoquan.AppManager;
import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.event.DeletePaopaoEvent;
import me.lormetor.xiaoquan.act.event.UnreadCountUpdateEvent;
import me.lormetor.xiaoquan.act.widget.ProgressImageView2;
import me.lormetor.xiaoquan.component.gallerypager.GalleryPagerDialog;
import me.lormetor.xiaoquan.util.ImageDisplayUtil;
import me.lormetor.xiaoquan.util.PathUtil;

/**
 * 
 * 聊天 图片消息
 * 
 */
public abstract class Item_PaopaoImage extends Item_Paopao {

	protected ProgressImageView2 ivImage;

	public Item_PaopaoImage(Context context) {
		super(context);
	}

	public Item_PaopaoImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void init() {
		super.init();
		ivImage = (ProgressImageView2) findViewById(R.id.ivImage);
	}

	// 给布局中的 fakeGrid 容器
	protected abstract ViewGroup giveFakeGrid();

	/**
	 * These hide the base fields of the same names inside this class; inherited code such as
	 * getMessage still reads the base copies, which updateUI sets to the same values.
	 */
	List<EMMessage> msgList;
	int position;

	@Override
	public void updateUI(List<EMMessage> msgList, int position) {
		super.updateUI(msgList, position);
		this.msgList = msgList;
		this.position = position;

		ImageMessageBody imgBody = ((ImageMessageBody) getMessage().getBody());

		String filePath = imgBody.getLocalUrl();
		// The local path is used only if that file is present; a null path or a file no longer on
		// disk falls back to the remote URL.
		if (filePath != null && new File(filePath).exists()) {
			filePath = PathUtil.Scheme.FILE.wrap(filePath);
		} else {
			filePath = imgBody.getRemoteUrl();
		}

		ImageDisplayUtil.displayRoundProgressResize(ivImage, filePath);
	}

	@Override
	public OnClickListener givePaoPaoClickListener(EMMessage msg) {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Looks the message up at click time instead of using msg, so it follows the row's
				// latest binding.
				EMMessage message = msgList.get(position);
				ImageMessageBody imageMessageBody = (ImageMessageBody) message
						.getBody();
				ArrayList<String> thumbList = new ArrayList<>();
				thumbList.add(imageMessageBody.getThumbnailUrl());

				ArrayList<String> urlList = new ArrayList<>();

				String filePath = imageMessageBody.getLocalUrl();
				if (filePath != null && new File(filePath).exists()) {
					filePath = PathUtil.Scheme.FILE.wrap(filePath);
				} else {
					filePath = imageMessageBody.getRemoteUrl();
				}
				urlList.add(filePath);

				GalleryPagerDialog dialog = new GalleryPagerDialog(getContext());
				// The gallery opens at index 0 of a one-item list, built with the same
				// local-or-remote choice as updateUI.
				dialog.zoomImageFromThumb(0, urlList, urlList);
				dialog.show();

			}
		};
	}

	@Override
	protected OnLongClickListener givePaoPaoLongClickListener(EMMessage msg) {
		return new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				new AlertDialog.Builder(getContext()).setItems(
						giveOperateStringArray(),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (giveOperateStringArray()[which]
										.equals("删除气泡")) {
									AppManager.getOtto().post(
											new DeletePaopaoEvent(getMessage()
													.getMsgId(), position));
									AppManager.getOtto().post(
											new UnreadCountUpdateEvent());
								}
							}
						}).create().show();

				return true;
			}
		};
	}

	@Override
	protected String[] giveOperateStringArray() {
		// Only deletion is offered, so the long-click handler's single label comparison covers
		// every item.
		return new String[] { "删除气泡" };
	}
}
