package com.cyvotor.portra.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Maps its progress onto the effect's scale from 0.5 to 2.0.
 */
public class ScaleSeekBar extends SeekBarBase {

	public ScaleSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	float getMaxFloatValue() {
		return 2.0F;
	}

	@Override
	float getMinFloatValue() {
		return 0.5F;
	}
}
