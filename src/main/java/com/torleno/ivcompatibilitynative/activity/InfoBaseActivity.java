package com.torleno.ivcompatibilitynative.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.selririx.compatibility.R;
import com.torleno.ivcompatibilitynative.db.CompatibilityDaoImpl;

public class InfoBaseActivity extends Activity {

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_without_help, menu);
        return true;
    }

    /**
     * Opens the drug search screen when the "Home" item is selected in the actionbar menu.
     *
     * @param item the menu item selected
     * @return true in all cases
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_home) {
            showDrugs();
        }
        // Returns true for every item, so the framework never handles unmatched items.
        return true;
    }

    @SuppressWarnings("rawtypes")
    protected Class getCompatibilityDaoClass() {
        return CompatibilityDaoImpl.class;
    }

    protected void showDrugs() {
        Intent i = new Intent(this, SearchActivity.class);
        // Passes the DAO class itself as a Serializable extra; subclasses can override
        // getCompatibilityDaoClass to choose another implementation.
        i.putExtra("extra.compatibility.dao.class", getCompatibilityDaoClass());
        startActivity(i);
    }
}
