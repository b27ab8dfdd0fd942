/*
 * A seek bar base that maps integer progress linearly onto a float range whose bounds subclasses
 * supply.
 */
package com.cyvotor.portra.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

public abstract class SeekBarBase extends AppCompatSeekBar {

	public SeekBarBase(Context context) {
		super(context);
		initialize(context);
	}

	public SeekBarBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public SeekBarBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}

	/**
	 * A hook that every constructor calls after the superclass constructor and before any subclass
	 * field initializers run.
	 */
	protected void initialize(Context context) {

	}

	public float getSeekScaleValue() {
		// Example: progress 25 with max 100 over a range of 0.5 to 2.0 gives 0.25*1.5+0.5 = 0.875.
		float scalevalue = ((float) getProgress() / (float) getMax()) * (getMaxFloatValue() - getMinFloatValue())
				+ getMinFloatValue();
		return scalevalue;
	}

	abstract float getMaxFloatValue();

	abstract float getMinFloatValue();
}
