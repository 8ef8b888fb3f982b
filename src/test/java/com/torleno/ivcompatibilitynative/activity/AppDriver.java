package com.torleno.ivcompatibilitynative.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.torleno.commonandroid.widget.TabToggleButton;
import com.torleno.ivcompatibilitynative.activity.CompatibilityNavContentListActivity.HtmlActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the app under Robolectric as a person would: starts it from MainActivity, answers the
 * licence page, follows the activities it starts and reads what the screens show.
 */
public class AppDriver {

	/** Lets animations and delayed posts (the 250 ms search filter) run. */
	public static void idle() {
		// Two seconds covers the 250 ms filter delay with room to spare.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** The intent of the activity started last (Robolectric gives the newest first); the older ones are dropped. */
	public static Intent lastStarted(Activity from) {
		// Null when nothing was started; next() then fails on the null intent.
		Intent last = shadowOf(from).getNextStartedActivity();
		// Drains the queue, so a later call sees only activities started after this one.
		while (shadowOf(from).getNextStartedActivity() != null) {
		}
		return last;
	}

	/** Builds and shows the activity that was started last. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) {
		Intent intent = lastStarted(from);
		// Screens load in AsyncTasks; running them in place makes the result ready after idle().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		try {
			// The class is taken from the intent's component, so only intents with an explicit
			// class can be followed.
			T activity = (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
					.setup().get();
			idle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Starts the app and answers its licence page; returns the launcher. */
	public static MainActivity startAnswering(String pageCall) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Works only while the licence is not stored as accepted. Otherwise nothing was started
		// for a result and this throws.
		Intent eula = shadowOf(main).getNextStartedActivityForResult().intent;
		HtmlActivity html = Robolectric.buildActivity(HtmlActivity.class, eula).setup().get();
		callPage(html, pageCall);
		// The result code is irrelevant. MainActivity reads the flag the page call stored.
		shadowOf(main).receiveResult(eula, Activity.RESULT_CANCELED, null);
		return main;
	}

	/** Calls the licence page's script interface, as its Accept or Decline button does. */
	public static void callPage(Activity html, String method) throws Exception {
		// Uses the first WebView's interface registered as "android".
		Object bridge = shadowOf(find(html.getWindow().getDecorView(), WebView.class).get(0)).getJavascriptInterface("android");
		// The page method must be public and take one String. It is called with "".
		Method call = bridge.getClass().getMethod(method, String.class);
		call.setAccessible(true);
		call.invoke(bridge, "");
	}

	/** The started app's drug search, past an accepted licence page. */
	public static <T extends Activity> T startToSearch() throws Exception {
		return next(startAnswering("acceptAgreement"));
	}

	/** The screen's first list. */
	public static ListView list(Activity screen) {
		return find(screen.getWindow().getDecorView(), ListView.class).get(0);
	}

	public static void tap(ListView list, int position) {
		// A fresh row view (null convertView), with the position also passed as the id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	public static void clickTab(Activity screen, int index) {
		find(screen.getWindow().getDecorView(), TabToggleButton.class).get(index).performClick();
		idle();
	}

	public static void press(Activity screen, String label) {
		for (Button button : find(screen.getWindow().getDecorView(), Button.class)) {
			if (label.equals(button.getText().toString())) {
				button.performClick();
				idle();
				return;
			}
		}
		// Labels must match exactly, case included.
		throw new AssertionError("no button " + label);
	}

	/**
	 * Depth first, a parent before its children, which gives layout order.
	 */
	public static <T extends View> List<T> find(View root, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(find(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return found;
	}

	/** The texts of the visible text views below root, in layout order. */
	public static List<String> texts(View root) {
		List<String> texts = new ArrayList<>();
		for (TextView view : find(root, TextView.class)) {
			// isShown needs the view attached and all its parents visible, so this suits attached
			// screens only.
			if (view.isShown() && view.getText().length() > 0) {
				texts.add(view.getText().toString());
			}
		}
		return texts;
	}

	public static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** Texts of the list's rows, each row's texts joined by " | ". */
	public static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// For example "Application Version | 3.4.0 (480)".
			rows.add(String.join(" | ", textsOf(row)));
		}
		return rows;
	}

	/** Texts of an expandable list's children, group by group, each "group: row". */
	public static List<String> rows(ExpandableListView list) {
		List<String> rows = new ArrayList<>();
		android.widget.ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			// Group views are built as expanded.
			String group = String.join(" ", textsOf(adapter.getGroupView(g, true, null, list)));
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				rows.add(group + ": " + String.join(" | ", textsOf(adapter.getChildView(g, c, false, null, list))));
			}
		}
		return rows;
	}

	private static List<String> textsOf(View row) {
		List<String> texts = new ArrayList<>();
		for (TextView view : find(row, TextView.class)) {
			// Rows from getView are detached, so isShown would be false for every one. Only the
			// view's own visibility is checked.
			if (view.getVisibility() == View.VISIBLE && view.getText().length() > 0) {
				texts.add(view.getText().toString());
			}
		}
		return texts;
	}
}
