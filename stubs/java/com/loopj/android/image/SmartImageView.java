/*
 * Replacement for the SmartImageView library class (stubs/; no registry serves it): an ImageView
 * whose setImageUrl loads the picture from the URL on a background thread and shows it.
 */
package com.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SmartImageView extends ImageView {

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageUrl(final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				if (bitmap != null) {
					post(new Runnable() {
						@Override
						public void run() {
							setImageBitmap(bitmap);
						}
					});
				}
			}
		}).start();
	}

	private static Bitmap load(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			try (InputStream in = connection.getInputStream()) {
				return BitmapFactory.decodeStream(in);
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
