/*
 * Holds one set of inputs for composing a layered image: a base bitmap, the layout size, a type,
 * an ImageParam and a SparseArray of ImageModel. getLayerDrawable returns null in every case, so
 * the drawable ImageLayer receives is null. The private helpers cover scaling a bitmap by factors
 * and reducing a number on mid-range screen densities.
 */
package com.letv.epg.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.LayerDrawable;
import android.util.Log;
import android.util.SparseArray;

import com.letv.epg.model.ImageModel;

public class LoadImage {
    /**
     * Corner position codes 1 to 4.
     */
    public static final int LEFT_BOTTOM_POS = 2;

    public static final int LEFT_TOP_POS = 1;

    public static final int RIGHT_BOTTOM_POS = 4;

    public static final int RIGHT_TOP_POS = 3;

    private Bitmap baseBitmap;

    private Context context;

    private int imageH = 0;

    private int imageW = 0;

    private int layoutHeight;

    private ImageParam imageParam;
    private SparseArray<ImageModel> imageArray;

    private int layoutWidth;

    /**
     * Stays -1 when the no-argument constructor is used.
     */
    private int type = -1;

    public LoadImage() {
    }

    public LoadImage(Context context, Bitmap bitmap, int type, int layoutWidth, int layoutHeight,
            ImageParam imageParam, SparseArray<ImageModel> imageArray) {
        this.context = context;
        this.baseBitmap = bitmap;
        this.type = type;
        this.layoutWidth = layoutWidth;
        this.layoutHeight = layoutHeight;
        this.imageParam = imageParam;
        this.imageArray = imageArray;
    }

    /**
     * Scales the whole bitmap with filtering; for example, sx 2 and sy 2 turn 100x50 into 200x100.
     */
    private Bitmap createScaleBitmap(Bitmap bitmap, float sx, float sy) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(sx, sy);
        Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return bmp;
    }

    private int getFilter(int n) {
        // Strict bounds: only a density strictly between 1 and 2 divides n. For example, 30 at
        // density 1.5 gives 20, while densities 1.0 and 2.0 return n unchanged.
        if (getScreenDensity(context) > 1 && getScreenDensity(context) < 2) {
            n = (int) (n / (1.5f));
        }
        return n;
    }

    public LayerDrawable getLayerDrawable() {

        return null;
    }

    public float getScreenDensity(Context context) {
        float n = context.getResources().getDisplayMetrics().density;
        return n;
    }

    protected void print(String msg) {
        // super.getClass() returns the runtime class, so the log tag is the actual class name.
        Log.e(super.getClass().getName(), msg);
    }
}
