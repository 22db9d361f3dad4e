package me.lormetor.xiaoquan.component.gallerypager;

import android.widget.ImageView;

/**
 * The app's name for the served PhotoView attacher (uk.co.senab.photoview 1.2.4): pinch, double-tap
 * and fling zoom of an ImageView through its image matrix. OnPhotoTapListener is the library's,
 * inherited as a member type.
 */
public class PhotoViewAttacher extends uk.co.senab.photoview.PhotoViewAttacher {

	/**
	 * ScaleProgressImageview builds one of these in its own constructor.
	 */
	public PhotoViewAttacher(ImageView imageView) {
		super(imageView);
	}
}
