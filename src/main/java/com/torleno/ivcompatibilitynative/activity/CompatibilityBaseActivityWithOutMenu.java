package com.torleno.ivcompatibilitynative.activity;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.selririx.compatibility.R;

/**
 * Action bar variant that shows only the help menu; selecting its info item opens InfoActivity.
 */
public class CompatibilityBaseActivityWithOutMenu extends CompatibilityBaseActivity {

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is
        // present.
        getMenuInflater().inflate(R.menu.main_help, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the info item is handled; every selection is reported as consumed.
        int id = item.getItemId();

        if (id == R.id.action_info) {

            showInfo();
        }

        // Returning true even for unknown ids stops the selection from reaching any other handler.
        return true;
    }

    /*
    * Shows information about this product.
    */
    @Override
    protected void showInfo() {

        Intent i = new Intent(this, InfoActivity.class);
        startActivity(i);
    }


}
