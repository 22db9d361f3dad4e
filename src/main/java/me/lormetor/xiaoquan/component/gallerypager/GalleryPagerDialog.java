package me.lormetor.xiaoquan.component.gallerypager;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import me.lormetor.xiaoquan.R;
import me.lormetor.xiaoquan.act.widget.StandardProgressDialog;
import me.lormetor.xiaoquan.util.BmpUtil;
import me.lormetor.xiaoquan.util.DoUtil;
import me.lormetor.xiaoquan.util.ImageLoaderUtil;

public class GalleryPagerDialog extends Dialog {

	private GalleryPager galleryPager;
	private TextView tvTitle;
	private ImageView ivSave;

	public GalleryPagerDialog(Context context) {
		super(context, R.style.Common_Dialog);
		initUI();
	}

	public GalleryPagerDialog(Context context, AttributeSet attrs) {
		super(context, R.style.Common_Dialog);
		initUI();
	}

	public void initUI() {
		setContentView(R.layout.dialog_gallerypager);
		// 充满全屏
		getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		galleryPager = (GalleryPager) findViewById(R.id.galleryPager);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		ivSave = (ImageView) findViewById(R.id.ivSave);
		ivSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new savePicture(galleryPager.getCurrentUrl(), getContext()).execute();
			}
		});
	}

	public void zoomImageFromThumb(int position, final List<String> thumbUrlList, final List<String> urlList) {
		tvTitle.setText((position + 1) + "/" + urlList.size());
		galleryPager.zoomImageFromThumb(position, thumbUrlList, urlList, new GalleryPager.GalleryPagerListener() {
			@Override
			public void onExit() {
				GalleryPagerDialog.this.dismiss();
			}

			@Override
			public void onPageChanged(int position) {
				tvTitle.setText((position + 1) + "/" + urlList.size());
			}
		});
	}

	class savePicture extends AsyncTask<Void, Void, Boolean> {
		String imageUrl;
		Context context;
		// 进度条
		StandardProgressDialog progressDialog;

		public savePicture(String imageUrl, Context context) {
			this.imageUrl = imageUrl;
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new StandardProgressDialog(getContext());
			progressDialog.setMessage("极速保存图片中!");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean state = false;
			try {
				// 图片压缩
				Bitmap bmp = ImageLoaderUtil.getImageLoader(context).loadImageSync(imageUrl);
				File file = BmpUtil.compressBmpToSaveFile(bmp, BmpUtil.DefinationLevel.HIGH);
				context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
				state = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return state;
		}

		@Override
		protected void onPostExecute(Boolean state) {
			progressDialog.dismiss();
			if (state) {
				DoUtil.showToast(getContext(), "文件已经被保存到SD卡中me.lormetor.xiaoquan/save目录下");
			} else {
				DoUtil.showToast(getContext(), "保存失败了...");
			}
		}
	}
}
