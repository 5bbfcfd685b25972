package com.mibevik.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image view of rows whose pictures may come from the web; the car grid shows resource images in it.
 */
public class AsyncImageView extends ImageView {

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
