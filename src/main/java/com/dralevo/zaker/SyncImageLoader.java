/*
 * Loads bitmaps from URLs on a new background thread per request and reports each one to a
 * callback on the thread that built the loader. Decoded images are kept in a synchronized map of
 * soft references keyed by URL, so a later request for the same URL skips the download while the
 * bitmap has not been reclaimed. A worker packs the callback and bitmap into a map under "l" and
 * "b" and posts it with what 100 to ImageHandler, which unpacks it and calls onImageLoadingEnded.
 */
package com.dralevo.zaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SyncImageLoader {
	private Map<String, SoftReference<Bitmap>> mSoftCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

	private BitmapFactory.Options sDefaultOptions;
	private Context mContext;

	private static SyncImageLoader mSyncImageLoader = null;

	/**
	 * The default Handler constructor binds to the constructing thread's looper, so the loader
	 * must be created on a thread that has a Looper for callbacks to land there.
	 */
	private ImageHandler handler = new ImageHandler();

	public SyncImageLoader(Context ctx) {
		mContext = ctx;

		if(sDefaultOptions == null) {
			sDefaultOptions = new BitmapFactory.Options();
			sDefaultOptions.inDither = true;
			sDefaultOptions.inScaled = true;
			sDefaultOptions.inDensity = 240;
			// With inScaled set, images are scaled by target density over 240: on a 480 dpi screen
			// a 100-pixel-wide image decodes 200 pixels wide, on 160 dpi about 67.
			sDefaultOptions.inTargetDensity = mContext.getResources()
					.getDisplayMetrics().densityDpi;
		}
	}

	/**
	 * Returns one shared loader; only the first caller's context is used and later contexts are
	 * ignored.
	 */
	public static SyncImageLoader getThis(Context ctx) {
		if(mSyncImageLoader == null)
			mSyncImageLoader = new SyncImageLoader(ctx);

		return mSyncImageLoader;
	}

	class ImageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 100:
					HashMap<String, Object> mp = (HashMap<String, Object>) msg.obj;
					ImageLoaderCallback listener = (ImageLoaderCallback) mp.get("l");
					Bitmap b = (Bitmap) mp.get("b");
					listener.onImageLoadingEnded(b);
					break;

				default:
					super.handleMessage(msg);
			}
		}
	}

	public interface ImageLoaderCallback {
		void onImageLoadingEnded(Bitmap bm);
	}

	public void loadImage(String path, ImageLoaderCallback listener) {
		MyThread mythread = new MyThread(path, listener);
		mythread.start();
	}

	class MyThread extends Thread {
		private String mpath;
		private ImageLoaderCallback mListener;

		public MyThread(String path, ImageLoaderCallback listener) {
			super();
			mpath = path;
			mListener = listener;
		}

		@Override
		public void run() {
			SoftReference<Bitmap> softReference = mSoftCache.get(mpath);

			if(softReference != null) {
				Bitmap b = softReference.get();
				if(b != null) {

					HashMap<String, Object> mp = new HashMap<String, Object>();
					mp.put("l", mListener);
					mp.put("b", b);

					Message msg = new Message();
					msg.what = 100;
					msg.obj = mp;

					handler.sendMessage(msg);

					return;
				}
			}

			// Any download or decode failure is swallowed and leaves bit null, in which case the
			// callback is never called.
			Bitmap bit = null;
			try {
				bit = loadImageFromUrl(mpath);
			} catch (Exception e) {
			}

			if(bit != null) {
				HashMap<String, Object> mp = new HashMap<String, Object>();
				mp.put("l", mListener);
				mp.put("b", bit);

				Message msg = new Message();
				msg.what = 100;
				msg.obj = mp;

				handler.sendMessage(msg);
			}
		}
	}

	/*
     * Downloads and decodes the image, keeping it in the soft cache.
     */
	private Bitmap loadImageFromUrl(String url) throws Exception {
		URL m = new URL(url);
		InputStream i = m.openStream();
		Bitmap bmp;
		try {
			bmp = BitmapFactory.decodeStream(i, null, sDefaultOptions);
		} finally {
			i.close();
		}

		// A null decode result is not cached, so a failed URL is tried again on the next request.
		if(bmp != null)
			mSoftCache.put(url, new SoftReference<Bitmap>(bmp));

		return bmp;
	}
}
