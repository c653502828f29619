/*
 * Glide bitmap transformation that turns any loaded image into a circle. It cuts the largest
 * centred square from the source, then paints that square through a clamped shader as an
 * anti-aliased circle onto a square ARGB_8888 bitmap.
 */
package com.galdania.worldcup2018.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class CircleCrop extends BitmapTransformation {
    public CircleCrop(Context context) {
        super(context);
    }

    private static Bitmap cropToCircle(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // The square's side is the shorter edge. For example, a 300x200 source gives size 200, x
        // offset 50 and y offset 0, so the middle 200x200 is kept.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

        // A pooled bitmap of the right size saves an allocation. When the pool has none, a new
        // bitmap is created.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        return result;
    }

    /**
     * The requested width and height are ignored, so the output side always equals the source's
     * shorter edge.
     */
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap bitmap, int w, int h) {
        return cropToCircle(pool, bitmap);
    }

    @Override
    public String getId() {
        return getClass().getName();
    }
}
