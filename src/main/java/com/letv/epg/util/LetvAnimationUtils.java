/*
 * Builds view animations: an endless spin about the view's centre, alpha fades, and a fade
 * combined with a move. Only scaleAndTranslateAnimation touches a view and starts the animation at
 * once; the others return animations for the caller to start.
 */
package com.letv.epg.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

public class LetvAnimationUtils {
	
	public static RotateAnimation rotateAnimation(int form,int to,int duration){
		// Pivot values of 0.5 relative to self rotate around the view's centre.
		RotateAnimation rNow = new RotateAnimation(form, to,  
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,  
                0.5f);  
		rNow.setDuration(duration);  
		rNow.setFillAfter(true); 
		// Repeats until the view's animation is cleared; fill-after keeps the last angle when it
		// stops.
		rNow.setRepeatCount(Animation.INFINITE);
		return rNow;
	}
	
	/**
	 * 创建一个透明度和平移的AnimationSet，并在v上播放
	 * @param v
	 * @param startAlpha
	 * @param toAlpha
	 * @param startX
	 * @param toX
	 * @param startY
	 * @param toY
	 * @param duration
	 * @return
	 */
	public static AnimationSet scaleAndTranslateAnimation(View v,float startAlpha,float toAlpha,float startX,float toX,
			float startY,float toY,long duration){
		AlphaAnimation alpha = new AlphaAnimation(startAlpha, toAlpha);
		alpha.setDuration(duration);
		// This constructor takes absolute pixel offsets from the view's own position.
		TranslateAnimation trans = new TranslateAnimation(startX, toX, startY,
				toY);
		trans.setDuration(duration);

		// Passing false lets each child keep its own interpolator instead of sharing one.
		final AnimationSet animationSet = new AnimationSet(false); // 动画集合
		animationSet.addAnimation(alpha);
		animationSet.addAnimation(trans);
		animationSet.setFillAfter(false);
		
		// Clearing first stops any animation already running on v, so the new set starts from its
		// first frame.
		v.clearAnimation(); // 清除动画
		v.startAnimation(animationSet);
		return animationSet;
	}
	
	/**
	 * Only fades opacity, and with fill-after off the view returns to its normal look when the
	 * animation ends.
	 */
	public static Animation scaleAnimation(float startAlpha,float endAlpha,long duration){
		AlphaAnimation enterAnimation = new AlphaAnimation(startAlpha, endAlpha); // 渐变，透明度
		enterAnimation.setDuration(duration); // 时间跨度
		enterAnimation.setFillAfter(false);
		return enterAnimation;
	}
	
	public static Animation scaleAnimationEnter(long duration){
		// Fades in from 10% opacity to full.
		return scaleAnimation(0.1f,1f,duration);
	}
	
	public static Animation scaleAnimationOut(long duration){
		return scaleAnimation(1f,0.1f,duration);
	}
}
