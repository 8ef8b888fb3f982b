/*
 * Builds a button in code whose background colour follows the pressed state, using the same blue
 * as TabToggleButton.
 */
package com.torleno.commonandroid.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.Button;

/**
 * A button with white text on blue, darker blue while pressed.
 */
public class TorlenoBlueButton extends Button {

	static final int COLOR_PRESSED = Color.argb(255, 0, 51, 102);

	public TorlenoBlueButton(Context context) {
		super(context);
		StateListDrawable background = new StateListDrawable();
		// The pressed entry must come before the empty state set, because StateListDrawable uses
		// the first entry that matches and the empty set matches every state.
		background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(COLOR_PRESSED));
		background.addState(new int[]{}, new ColorDrawable(TabToggleButton.COLOR_BLUE));
		setBackground(background);
		setTextColor(Color.WHITE);
	}
}
