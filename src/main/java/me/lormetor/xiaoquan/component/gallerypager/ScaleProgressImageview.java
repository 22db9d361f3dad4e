package me.lormetor.xiaoquan.component.gallerypager;

import android.content.Context;
import android.graphics.drawable.Drawable;

import me.lormetor.xiaoquan.act.widget.ProgressImageView2;

/**
 * A zoomable picture with the load-progress overlay, as PhotoView does it: a PhotoViewAttacher
 * owns the image matrix, so the view itself keeps ScaleType.MATRIX and any other scale type is
 * handed to the attacher.
 */
public class ScaleProgressImageview extends ProgressImageView2 {
	private PhotoViewAttacher attacher;

	public ScaleProgressImageview(Context context) {
		super(context);
		// This runs only after super() returns, so overrides called by ImageView's constructor see
		// a null attacher.
		attacher = new PhotoViewAttacher(this);
	}

	public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
		attacher.setOnPhotoTapListener(listener);
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		// The attacher sets MATRIX on the view while it is built (attacher still null here).
		if (attacher == null || scaleType == ScaleType.MATRIX) {
			super.setScaleType(scaleType);
		} else {
			// The view stays MATRIX; the attacher applies the wanted scale type through its
			// matrix.
			attacher.setScaleType(scaleType);
		}
	}

	// setImageBitmap comes here too; ImageView's constructor may call it before the attacher exists.
	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		if (attacher != null) {
			// Recomputes the matrix for the new drawable's size.
			attacher.update();
		}
	}
}
