package com.letv.epg.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AppUtils {

    public AppUtils() {
    }

    public static int dipToPx(Context context, int dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (density * (float) dip);
    }

    public static int pxToDip(Context context, float pixelValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pixelValue / scale);
    }

    public static void overridePendingTransition(Activity activity) {
        Class<?> activityObj = activity.getClass();
        try {
            Method method = activityObj.getMethod("overridePendingTransition", new Class[] {int.class, int.class});
            method.invoke(activity, new Object[] {Integer.valueOf(0), Integer.valueOf(0)});
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public static void showImage(ImageView imgView, String imgUrl, View mPopView) {
        imgView.setTag(imgUrl);
    }

    public static void showImage(ImageView imgView, String url, Bitmap mBitmap, View mPopView) {
    }

    public static void hideKeyBoard(Context context, EditText et) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (et != null) {
            imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
        }
    }

    public static Animation scaleAnimationEnter(long duration) {
        return scaleAnimation(0.1f, 1.0f, duration);
    }

    public static Animation scaleAnimationOut(long duration) {
        return scaleAnimation(1.0f, 0.1f, duration);
    }

    public static Animation scaleAnimation(float start, float end, long duration) {
        Animation an = new AlphaAnimation(start, end);
        an.setDuration(duration);
        an.setFillAfter(false);
        return an;
    }

    public static RotateAnimation rotateAnimation(int start, int end, int duration) {

        RotateAnimation rotateAnimation = new RotateAnimation(start, end, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(duration);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setRepeatCount(-1);
        return rotateAnimation;
    }

    public static AnimationSet scaleAndTranslateAnimation(View view, float fromAlpha, float toAlpha, float fromX,
            float toX, float fromY, float toY, long duration) {
        Animation an = new AlphaAnimation(fromAlpha, toAlpha);
        an.setDuration(duration);

        Animation translate = new TranslateAnimation(fromX, toX, fromY, toY);
        translate.setDuration(duration);

        AnimationSet as = new AnimationSet(false);
        as.addAnimation(an);
        as.addAnimation(translate);

        as.setFillAfter(false);
        view.clearAnimation();
        view.startAnimation(as);
        return as;
    }

    public static NetworkInfo getAvailableNetWorkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isAvailable()) {
            return netInfo;
        }
        return null;
    }

    /**
     * 打印调试信息
     * 
     * @param text
     */
    public static void debugLog(String text) {
        String StrFormat = "%s--%s--%d--%s";
        StackTraceElement traceElement = new Throwable().getStackTrace()[1];
        String value = String.format(StrFormat, new Object[] {traceElement.getFileName(), traceElement.getMethodName(),
                Integer.valueOf(traceElement.getLineNumber()), text});
        android.util.Log.w("zhangsan", value);
    }

    public static void debugLog(String TAG, String msg) {
        String StrFormat = "%s--%s--%d--%s";
        StackTraceElement traceElement = new Throwable().getStackTrace()[1];
        String value = String.format(StrFormat, new Object[] {traceElement.getFileName(), traceElement.getMethodName(),
                Integer.valueOf(traceElement.getLineNumber()), msg});
        android.util.Log.w(TAG, value);
    }

    public static void debugLog(boolean message) {
        String StrFormat = "%s--%s--%d--%s";
        StackTraceElement traceElement = new Throwable().getStackTrace()[1];
        String value = String.format(StrFormat, new Object[] {traceElement.getFileName(), traceElement.getMethodName(),
                Integer.valueOf(traceElement.getLineNumber()), String.valueOf(message)});
        android.util.Log.w("zhangsan", value);
    }

    public static void debugLog(int message) {
        String StrFormat = "%s--%s--%d--%s";
        StackTraceElement traceElement = new Throwable().getStackTrace()[1];
        String value = String.format(StrFormat, new Object[] {traceElement.getFileName(), traceElement.getMethodName(),
                Integer.valueOf(traceElement.getLineNumber()), String.valueOf(message)});
        android.util.Log.w("zhangsan", value);
    }

}
