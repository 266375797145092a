/*
 * A Glide transformation that redraws a bitmap with rounded corners of a radius given in dp. The
 * constructor converts dp to pixels using the system display density. transform paints the source
 * through a clamped BitmapShader onto an ARGB_8888 bitmap of the same size. getId keys Glide's
 * cache by class name and rounded radius.
 */
package com.pridatra.catchtoy.helper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Description : 圆角图像
 */

public class RoundedCornerTransformation extends BitmapTransformation {

    private float radius = 0f;

    /**
     * 初始化圆角图像方法
     *
     * @param context
     * @param dp      圆角大小
     */
    public RoundedCornerTransformation(Context context, int dp) {
        super(context);
        // Converts dp to pixels: 8dp at density 2.0 gives a 16px radius.
        radius = dp * Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundBitmap(pool, toTransform);
    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // The result bitmap comes from the pool when one of the source's size is available.
        // outWidth and outHeight are not used, so the output keeps the source's dimensions.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rect = new RectF(0, 0, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);

        return result;
    }

    @Override
    public String getId() {
        // Radii that round to the same integer share one cache key: 16.4 and 15.6 both give 16.
        return getClass().getName() + Math.round(radius);
    }
}
