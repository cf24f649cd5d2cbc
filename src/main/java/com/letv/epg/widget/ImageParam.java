/*
 * A mutable settings holder for layered image drawing: a mode, the parent width and height (both
 * default 0), and a shadow color and shadow spacing (both default -1). ImageLayer.addParams stores
 * one of these and passes it to every LoadImage it creates.
 */
package com.letv.epg.widget;

public class ImageParam {
    public static final int LAYER_MODE = 10;

    private int mode;

    private int parentWidth = 0;

    private int parentHeight = 0;

    /**
     * -1 is the default for both shadow fields until a setter is called.
     */
    private int shadowColor = -1;

    private int shadowSpacing = -1;

    public ImageParam() {

    }

    public ImageParam(int mode) {
        super();
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public int getParentHeight() {
        return parentHeight;
    }

    public int getParentWidth() {
        return parentWidth;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public int getShadowSpacing() {
        return shadowSpacing;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setParentHeight(int parentHeight) {
        this.parentHeight = parentHeight;
    }

    public void setParentWidth(int parentWidth) {
        this.parentWidth = parentWidth;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public void setShadowSpacing(int shadowSpacing) {
        this.shadowSpacing = shadowSpacing;
    }
}
