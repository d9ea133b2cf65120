/*
 * Picasso transformation that crops a bitmap to its centred square and draws that square as a
 * circle on a new bitmap of the same size.
 */
package com.obrilio.spades.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

public class OvalTransform implements Transformation
{
    @Override public Bitmap transform(Bitmap source)
    {
        int size = Math.min(source.getWidth(), source.getHeight());
        // These offsets centre the crop. A 300x200 image gives size 200, x = 50 and y = 0.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);

        // createBitmap can return source itself when the crop covers the whole image. In that case
        // recycling is skipped so the square stays usable.
        if (squaredBitmap != source)
            source.recycle();

        // The config comes from the square copy, which is still alive; source may be recycled.
        Bitmap bitmap = Bitmap.createBitmap(size, size, squaredBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(squaredBitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        // The square is needed only by the shader while the circle is drawn, so it is freed once
        // drawing is done.
        squaredBitmap.recycle();

        return bitmap;
    }

    @Override public String key()
    {
        // Picasso uses this string in its cache key. Every instance returns the same key.
        return "rounded";
    }
}
