package com.torleno.ivcompatibilitynative.activity;

import static com.torleno.ivcompatibilitynative.activity.AppDriver.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.torleno.ivcompatibilitynative.activity.CompatibilityNavContentListActivity.HtmlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app in its host here, Robolectric, from MainActivity with the other apps' stand-ins
 * installed, accepts the licence page as a person would and prints what each screen shows. It
 * checks nothing; run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	/**
	 * Prints the class and title, then the given text.
	 */
	static void print(Activity activity, String shows) {
		System.out.println("== " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"\n" + shows);
	}

	@Test
	public void start() throws Exception {
		OtherApps.install();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		print(main, "(starts the licence page)");
		// MainActivity opens the licence page for a result.
		Intent eula = shadowOf(main).getNextStartedActivityForResult().intent;
		HtmlActivity html = Robolectric.buildActivity(HtmlActivity.class, eula).setup().get();
		WebView page = find(html.getWindow().getDecorView(), WebView.class).get(0);
		// Strips the tags and collapses whitespace to leave the page's readable text.
		print(html, shadowOf(page).getLastLoadDataWithBaseURL().data.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim());
		System.out.println("-> Accept");
		callPage(html, "acceptAgreement");
		// Robolectric returns no result by itself, so the page's result is handed back by hand,
		// here RESULT_CANCELED.
		shadowOf(main).receiveResult(eula, Activity.RESULT_CANCELED, null);
		Activity search = next(main);
		print(search, String.join("\n", texts(search)));
		// Null when no dialog was shown.
		if (ShadowAlertDialog.getLatestAlertDialog() != null) {
			System.out.println("dialog: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle() + ": "
					+ shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		}
	}
}
