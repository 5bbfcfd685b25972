/*
 * Loads a picture from a URL on a new thread and shows it on the thread that called setUrl.
 */
package com.mibevik.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The image view of rows whose pictures may come from the web; the car grid shows resource images in it.
 * setUrl loads a picture off the main thread and shows it when it has come; a picture that cannot be
 * had leaves the view as it is.
 */
public class AsyncImageView extends ImageView {

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setUrl(final String url) {
		// Made on the calling thread, so setUrl must be called from a thread with a Looper, such
		// as the UI thread; the bitmap is posted back through it.
		final Handler handler = new Handler();
		// Each call starts its own thread, so after two quick calls whichever download finishes
		// last decides the picture.
		new Thread(new Runnable() {
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setConnectTimeout(10000);
					connection.setReadTimeout(10000);
					InputStream in = connection.getInputStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					handler.post(new Runnable() {
						public void run() {
							setImageBitmap(bitmap);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
