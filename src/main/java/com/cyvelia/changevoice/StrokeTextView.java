/*
 * A TextView that draws an outline behind its text by rendering itself twice: first in strokeColor
 * with a wide stroke and fake bold, then in textColor with no stroke on top. Both colors come from
 * constructor arguments or from the StrokeTextView styleable attributes.
 */
package com.cyvelia.changevoice;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.lang.reflect.Field;

public class StrokeTextView extends TextView {
	int textColor;
	int strokeColor;
	TextPaint paint;
	private boolean strokeEnabled = true;

	
	public StrokeTextView(Context context, int strokeColor,int textColor) {
		super(context);
		paint = getPaint();
		this.textColor=textColor;
		this.strokeColor=strokeColor;

		}
	public StrokeTextView(Context context, AttributeSet attrs) {   
	    
		super(context, attrs);
		paint = getPaint();
		// The strokeTextColor and strokeColor attributes fill the two colors; the array is
		// recycled right after reading.
		TypedArray a=context.obtainStyledAttributes(attrs,R.styleable.StrokeTextView);
		
		textColor=a.getColor(R.styleable.StrokeTextView_strokeTextColor,0x0ffffff);
		strokeColor=a.getColor(R.styleable.StrokeTextView_strokeColor,0x0ffffff);
		a.recycle();
	}
	
	public StrokeTextView(Context context, AttributeSet attrs, int defStyle,int strokeColor,int textColor) {
		super(context, attrs, defStyle);
		paint = getPaint();
		this.textColor=textColor;
		this.strokeColor=strokeColor;
	}


	// sets the TextView's private current color so super.onDraw uses it
	private void applyTextColor(int colorInt) {
		// TextView draws with its private current color, not the paint color alone, so the field
		// is set by reflection. If that fails, the stack trace is printed and only the paint color
		// changes.
		try {
			Field f = TextView.class.getDeclaredField("mCurTextColor");
			f.setAccessible(true);
			f.set(this, colorInt);
			f.setAccessible(false);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		paint.setColor(colorInt);
	}
    
	@Override
	protected void onDraw(Canvas canvas) {
		// The first draw is the 5 px stroke in strokeColor; the paint is then reset to no stroke,
		// no bold and no shadow before the final draw paints the text color on top.
		if (strokeEnabled) {
			// stroke
			applyTextColor(strokeColor);
			paint.setStrokeWidth(5);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setFakeBoldText(true);
			paint.setShadowLayer(1, 0, 0, 0);
			super.onDraw(canvas);
			applyTextColor(textColor);
			// text
			paint.setStrokeWidth(0);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setFakeBoldText(false);
			paint.setShadowLayer(0, 0, 0, 0);
		} 
		
		super.onDraw(canvas);
	}

}
