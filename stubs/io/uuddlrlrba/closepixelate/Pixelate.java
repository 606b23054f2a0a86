package io.uuddlrlrba.closepixelate;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Stand-in for the closepixelate library (not served here): draws pixelate layers of a bitmap.
 */
public class Pixelate {

    /**
     * Returns a new bitmap of the source's size with the layers drawn over each other in order.
     * Each grid point takes the source's colour there.
     */
    public static Bitmap fromBitmap(Bitmap source, PixelateLayer... layers) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (PixelateLayer layer : layers) {
            float half = layer.size / 2;
            // The first grid point at or left of the edge whose shape may still reach the bitmap.
            float start = layer.offset % layer.resolution - (float) Math.ceil(half / layer.resolution) * layer.resolution;
            for (float y = start; y - half < height; y += layer.resolution) {
                for (float x = start; x - half < width; x += layer.resolution) {
                    int color = source.getPixel(clamp(x, width), clamp(y, height));
                    paint.setColor(color);
                    paint.setAlpha(Math.round(Color.alpha(color) * layer.alpha));
                    draw(canvas, layer.shape, x, y, half, paint);
                }
            }
        }
        return result;
    }

    private static int clamp(float value, int limit) {
        return Math.max(0, Math.min(limit - 1, Math.round(value)));
    }

    private static void draw(Canvas canvas, PixelateLayer.Shape shape, float x, float y, float half, Paint paint) {
        switch (shape) {
            case Square:
                canvas.drawRect(x - half, y - half, x + half, y + half, paint);
                break;
            case Circle:
                canvas.drawCircle(x, y, half, paint);
                break;
            case Diamond:
                Path path = new Path();
                path.moveTo(x, y - half);
                path.lineTo(x + half, y);
                path.lineTo(x, y + half);
                path.lineTo(x - half, y);
                path.close();
                canvas.drawPath(path, paint);
                break;
        }
    }
}
