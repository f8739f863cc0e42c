/*
 * Image view that first shows an optional default drawable from XML, then fetches a bitmap for a
 * URL through SyncImageLoader and shows it when the callback delivers a non-null bitmap. The URL
 * comes from the url attribute or setUrl, and the stored bitmap lets a repeat of the same URL skip
 * the reload.
 */
package com.dralevo.zaker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

public class AsyncImageView extends AppCompatImageView {
  private String mUrl;
  private Bitmap mBitmap;
  private Context mContext;

  /**
   * This constructor does not set mContext, so reload passes null to SyncImageLoader.
   */
  public AsyncImageView(Context context) {
    super(context, null);
  }

  public AsyncImageView(final Context context, final AttributeSet attrs) {
    super(context, attrs, 0);
    mContext = context;

    final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AsyncImageView);
    Drawable defaultDrawable = array.getDrawable(R.styleable.AsyncImageView_defaultDrawable);
    if (defaultDrawable != null) {
      setImageDrawable(defaultDrawable);
    }

    String url = array.getString(R.styleable.AsyncImageView_url);
    setUrl(url);

    array.recycle();
  }

  public void reload() {
    SyncImageLoader.getThis(mContext).loadImage(mUrl, new SyncImageLoader.ImageLoaderCallback() {
      @Override public void onImageLoadingEnded(final Bitmap bit) {

        setDefaultImageDrawable(bit);
      }
    });
  }

  public void setUrl(final String url) {
    // Reloads when nothing is shown yet or the URL changed; a null URL is ignored, and an empty
    // one is stored but not loaded.
    if (mBitmap == null || url == null || !url.equals(mUrl)) {
      if (url != null) {
        mUrl = url;

        if (!TextUtils.isEmpty(mUrl)) {
          reload();
        }
      }
    }
  }

  public void setDefaultImageDrawable(Bitmap bitmap) {
    // Null results are ignored, so the default drawable stays on screen.
    if (bitmap != null) {
      mBitmap = bitmap;
      this.setImageBitmap(mBitmap);
    }
  }
}
