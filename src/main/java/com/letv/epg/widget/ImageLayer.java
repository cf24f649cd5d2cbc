/*
 * An ImageView that caches its laid-out width and height. When given a bitmap, it scales the
 * bitmap to that size and hands it, with the stored type, ImageParam and ImageModel array, to
 * LoadImage to build a LayerDrawable. The size is captured in a posted task after construction.
 * setImageBitmap defers the work to another posted task while the size is still zero. addParams
 * must run before a bitmap arrives for its values to reach LoadImage.
 */
package com.letv.epg.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.widget.ImageView;

import com.letv.epg.activity.R;
import com.letv.epg.model.ImageModel;

public class ImageLayer extends ImageView {

    private static final int CUT_TYPE = 0;

    private static final int SCALE_TYPE = 1;

    private SparseArray<ImageModel> imageArray;

    private Context mContext;

    private ImageParam imageParam;

    private int layoutHeight;

    private String mark;

    private int layoutWidth;

    private int type = 0;

    public ImageLayer(Context context) {
        super(context);
        init(context);
    }

    public ImageLayer(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Only this constructor reads the styleable attribute at index 0; the other constructors
        // leave mark null.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ImageLayer);
        mark = array.getString(0);
        array.recycle();

        init(context);
    }

    public ImageLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Crops from the top-left corner to at most width by height and returns the input itself when
     * it already fits. For example, 300x200 cut to 250x250 gives 250x200.
     */
    private Bitmap cutImage(Bitmap bitmap, int width, int height) {
        Bitmap cutBitmap = bitmap;
        if (cutBitmap.getWidth() > width && cutBitmap.getHeight() > height) {
            cutBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
        } else if (cutBitmap.getWidth() > width) {
            cutBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, bitmap.getHeight());
        } else if (cutBitmap.getHeight() > height) {
            cutBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), height);
        }

        return cutBitmap;
    }

    private void init(Context context) {
        this.mContext = context;

        // Runs later on the UI thread, after the view is attached, so getWidth and getHeight can
        // return laid-out values.
        post(new Runnable() {
            @Override
            public void run() {

                layoutWidth = getWidth();
                layoutHeight = getHeight();
            }
        });
    }

    private Bitmap scaleImage(Bitmap bitmap, int newWidth, int newHeight) {

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // Independent factors per axis, so the aspect ratio is not preserved. For example, 400x300
        // scaled to 200x100 gives 0.5 and about 0.33.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return resizedBitmap;
    }

    public void setBitmap(Bitmap bitmap) {

        int width = layoutWidth;
        int height = layoutHeight;

        if (bitmap != null) {
            Bitmap cvtBitmap = bitmap;
            // Given the outer null check, this condition is always true here.
            if (cvtBitmap != null || imageArray != null) {
                cvtBitmap = this.scaleImage(cvtBitmap, width, height);
                if (cvtBitmap != null) {

                    LoadImage load = new LoadImage(mContext, cvtBitmap, type, layoutWidth, layoutHeight,
                            imageParam, imageArray);
                    LayerDrawable layerDrawable = load.getLayerDrawable();
                    setImageDrawable(layerDrawable);

                    // Hands the original, unscaled bitmap to the superclass, which replaces the
                    // drawable set just above.
                    super.setImageBitmap(bitmap);
                }
            }
        }
    }

    public void addParams(ImageParam imParam, SparseArray<ImageModel> imageArray) {
        this.imageParam = imParam;
        this.imageArray = imageArray;
    }

    public String getMark() {
        // Lazily replaces null with an empty string, so callers never receive null.
        if (mark == null) {
            mark = "";
        }
        return mark;
    }

    public int getType() {
        return type;
    }

    protected void print(String msg) {
        Log.e(super.getClass().getName(), msg);
    }

    @Override
    public void setImageBitmap(final Bitmap bitmap) {
        // Uses the cached size only when both dimensions are positive; otherwise it re-reads the
        // size in a posted task before scaling.
        if (layoutWidth > 0 && layoutHeight > 0) {
            setBitmap(bitmap);
        } else {
            // size not known yet; wait for layout
            post(new Runnable() {
                @Override
                public void run() {
                    layoutWidth = getWidth();
                    layoutHeight = getHeight();
                    setBitmap(bitmap);
                }
            });
        }
    }

    public void setType(int type) {
        this.type = type;
    }
}
