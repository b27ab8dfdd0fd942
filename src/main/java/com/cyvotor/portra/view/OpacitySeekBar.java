package com.cyvotor.portra.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Maps its progress onto the effect's opacity from 0.0 to 1.0.
 */
public class OpacitySeekBar extends SeekBarBase {

	public OpacitySeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	float getMaxFloatValue() {
		return 1.0F;
	}

	@Override
	float getMinFloatValue() {
		return 0.0F;
	}
}
