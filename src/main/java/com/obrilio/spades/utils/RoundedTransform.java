/*
 * Picasso transformation that crops a bitmap to a centered square and draws it as an anti-aliased
 * circle. It recycles the input when a separate square was made, and it always recycles the square
 * before returning the circle.
 */
package com.obrilio.spades.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class RoundedTransform implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        // The shorter side sets the square: a 300x200 source gives size 200, x = (300-200)/2 = 50
        // and y = 0.
        int size = Math.min(source.getWidth(), source.getHeight());

        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
        // createBitmap can return the source itself when the crop covers all of it; recycling it
        // then would free the pixels the shader still needs.
        if (squaredBitmap != source) {
            source.recycle();
        }

        // The config comes from the square copy, which is still alive; source may be recycled.
        // getConfig can return null for some bitmaps.
        Bitmap bitmap = Bitmap.createBitmap(size, size, squaredBitmap.getConfig());

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        // Radius is half the size, so the circle touches all four edges and pixels outside it are
        // left undrawn.
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        squaredBitmap.recycle();
        return bitmap;
    }

    @Override
    public String key() {
        // Picasso uses this key in its cache key, so it must change whenever the output changes.
        return "rounded";
    }
}
