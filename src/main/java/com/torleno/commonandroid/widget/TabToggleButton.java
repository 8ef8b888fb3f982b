package com.torleno.commonandroid.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.widget.CompoundButton;

/**
 * A tab of a tab group: white on blue when checked, blue on white when not. Like a radio button,
 * a tap checks it and does not uncheck it.
 */
public class TabToggleButton extends CompoundButton {

	static final int COLOR_BLUE = Color.argb(255, 0, 102, 204);

	public TabToggleButton(Context context, String label, int id) {
		super(context);
		setId(id);
		setText(label);
		setGravity(Gravity.CENTER);
		// Removes the radio mark so only the colours show the state.
		setButtonDrawable(null);
		StateListDrawable background = new StateListDrawable();
		background.addState(new int[]{android.R.attr.state_checked}, new ColorDrawable(COLOR_BLUE));
		// The empty state set matches any state, so it must follow the checked one.
		background.addState(new int[]{}, new ColorDrawable(Color.WHITE));
		setBackground(background);
		setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}},
				new int[]{Color.WHITE, COLOR_BLUE}));
	}

	@Override
	public void toggle() {
		// A tap on the checked tab keeps it checked; setChecked can still uncheck it.
		if (!isChecked()) {
			super.toggle();
		}
	}
}
