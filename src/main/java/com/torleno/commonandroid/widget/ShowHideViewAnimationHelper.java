package com.torleno.commonandroid.widget;

import android.view.View;

/**
 * Short animations that show, hide or refresh a view.
 */
public class ShowHideViewAnimationHelper {

	static final long DURATION_MS = 200;

	/** Fades the view out, runs the change, then fades it back in. */
	public void startFadeOutThenInAnimation(final View view, final Runnable change) {
		view.animate().alpha(0f).setDuration(DURATION_MS).withEndAction(new Runnable() {
			@Override
			public void run() {
				// The change runs while the view is invisible, so the swap itself is not seen.
				change.run();
				view.animate().alpha(1f).setDuration(DURATION_MS);
			}
		});
	}

	/** Slides the view out to the right, then removes it from the layout. */
	public void startHideSlideRight(final View view) {
		view.animate().translationX(view.getWidth()).setDuration(DURATION_MS).withEndAction(new Runnable() {
			@Override
			public void run() {
				view.setVisibility(View.GONE);
				// Resets the offset so a later show starts from a clean position.
				view.setTranslationX(0f);
			}
		});
	}

	/** Shows the view, sliding it in from the right. */
	public void startShowSlideLeft(View view) {
		view.setVisibility(View.VISIBLE);
		// A view not yet laid out has width 0 and so appears without sliding.
		view.setTranslationX(view.getWidth());
		view.animate().translationX(0f).setDuration(DURATION_MS);
	}
}
