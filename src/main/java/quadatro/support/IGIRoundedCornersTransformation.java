/*
 * Picasso calls transform with each loaded bitmap. The method paints the source through a clamped
 * BitmapShader as a single round rectangle onto a new ARGB_8888 bitmap of the same size, so the
 * cut-off corners stay transparent.
 */
package quadatro.support;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Rounds the corners of a loaded image (a fifth of its shorter side).
 */
public class IGIRoundedCornersTransformation implements Transformation {
    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // For example, a 300x200 image gives 200 / 5 = 40 pixels.
        float radius = Math.min(source.getWidth(), source.getHeight()) / 5f;
        new Canvas(output).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        // Picasso's Transformation contract requires the source to be recycled whenever a new
        // bitmap is returned.
        if (output != source) source.recycle();
        return output;
    }

    @Override
    public String key() {
        return "rounded_corners";
    }
}
