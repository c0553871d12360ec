/*
 * Draws a horizontal bar whose filled width is the fraction progress/max of the width inside the
 * padding, painted with a drawable that is clipped to the filled rectangle. The three-argument
 * constructor reads max, progress and the drawable from XML attributes, falling back to 100, 0 and
 * a solid color. Changing max or progress requests a redraw, and onDraw recomputes the fill from
 * both on every pass.
 */
package com.jalnefen.boxuninspect.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.jalnefen.boxuninspect.R;

public class HorizontalProgressBar extends View {
	private Drawable procressDrawable;
	private int max;
	private int progress;

	public HorizontalProgressBar(Context context) {
		this(context, null);
	}

	public HorizontalProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HorizontalProgressBar(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.HorizontalProgressBar);
		setMax(a.getInt(R.styleable.HorizontalProgressBar_android_max, 100));
		setProgress(a.getInt(R.styleable.HorizontalProgressBar_android_progress, 0));
		Drawable d = a.getDrawable(R.styleable.HorizontalProgressBar_android_drawable);
		if (d == null) {
			d = new ColorDrawable(Color.parseColor("#6699FF"));
		}
		setProcressDrawable(d);
		a.recycle();
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int medianWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		// Width per unit of progress; for example a padded width of 300 with max 100 gives 3.0, so
		// progress 40 fills 120 pixels.
		float interval = (float) medianWidth / max;
		float procressWidth = progress * interval;
		if (procressDrawable != null) {
			int left = getPaddingLeft();
			int top = getPaddingTop();
			// The fill width is truncated to whole pixels, so 40.9 pixels draws as 40.
			int right = left + (int) (procressWidth);
			int bottom = getHeight() - getPaddingBottom();
			// Saving and restoring around the clip keeps the clip rectangle from limiting anything
			// drawn on this canvas after the bar.
			canvas.save();
			canvas.clipRect(left, top, right, bottom);
			procressDrawable.setBounds(left, top, right, bottom);
			procressDrawable.draw(canvas);
			canvas.restore();
		}
	}

	public Drawable getProcressDrawable() {
		return procressDrawable;
	}

	/**
	 * No redraw is requested here, so a new drawable appears only at the next invalidation, such
	 * as a later setMax or setProgress.
	 */
	public void setProcressDrawable(Drawable procressDrawable) {
		this.procressDrawable = procressDrawable;
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
		invalidate();
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}
	
}
