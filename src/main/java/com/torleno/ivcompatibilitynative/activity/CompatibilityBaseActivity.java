package com.torleno.ivcompatibilitynative.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.selririx.compatibility.R;
import com.torleno.commonandroid.widget.ShowHideViewAnimationHelper;
import com.torleno.ivcompatibilitynative.db.CompatibilityDaoImpl;

/**
 * Base of the compatibility screens: an action bar menu with the info and legend items, the
 * screens' show and hide animations and a message dialog.
 */
public class CompatibilityBaseActivity extends Activity {

	ShowHideViewAnimationHelper animationHelper = new ShowHideViewAnimationHelper();

	/**
	 * Subclasses return the DAO class their info and legend screens get.
	 */
	@SuppressWarnings("rawtypes")
	protected Class getCompatibilityDaoClass() {
		return CompatibilityDaoImpl.class;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_info) {
			showInfo();
		} else if (id == R.id.action_legend) {
			showLegend();
		}
		// Consumes every item, also ones not handled here, so none reach the default handling.
		return true;
	}

	protected void showInfo() {
		startWithDaoClass(InfoActivity.class);
	}

	protected void showLegend() {
		startWithDaoClass(LegendActivity.class);
	}

	private void startWithDaoClass(Class<?> activity) {
		Intent intent = new Intent(this, activity);
		// The class goes in as a Serializable extra under SearchActivity's key.
		intent.putExtra(SearchActivity.COMPATIBILITY_DAO_CLASS, getCompatibilityDaoClass());
		startActivity(intent);
	}

	void startShowButtonAnimation(View view) {
		animationHelper.startShowSlideLeft(view);
	}

	void startHideButtonAnimation(View view) {
		animationHelper.startHideSlideRight(view);
	}

	/**
	 * Fades the list out, runs the swap, such as a new adapter, mid-animation and fades it back in.
	 */
	void startListSwapAnimation(View list, Runnable swap) {
		animationHelper.startFadeOutThenInAnimation(list, swap);
	}

	void showMessageDialog(String message) {
		// OK only dismisses the dialog; no listener runs.
		new AlertDialog.Builder(this).setMessage(message).setPositiveButton("OK", null).show();
	}
}
