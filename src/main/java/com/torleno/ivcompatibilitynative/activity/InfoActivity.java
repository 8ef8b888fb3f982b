/*
 * Builds the information menu as a list of Help, About, Privacy Policy, Third Party Notices and a
 * row that reports or leads to a content update. The nested activities are reached from those
 * rows: two help lists of .htm pages, an About list with application and content versions, and a
 * screen that flags a content update and restarts MainActivity. Each list gives its rows to the
 * CompatibilityNavContentListActivity base. It does so either through setItems before
 * super.onCreate or through resetListAdapter after it.
 */
package com.torleno.ivcompatibilitynative.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.selririx.compatibility.R;
import com.torleno.commonandroid.db.ContentMetadataDao;
import com.torleno.commonandroid.util.PrefUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class InfoActivity extends CompatibilityNavContentListActivity {

    private static final String NO_NEW_UPDATE = "Content is up to date";
    private static final String NEW_UPDATE_AVAILABLE = "New content update is available";
    private static final String PRIVACY_POLICY = "Privacy Policy";
    private static final String PRIVACY_POLICY_URL_LINK = "https://privacy.example/mobile/index.html";

    public static class HelpActivity extends CompatibilityNavContentListActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            List<ContentItem> items = new ArrayList<>();

            // Rows differ by which constructor slot is filled: an activity class, an .htm page
            // name, or, for the privacy row, a link in the last slot.
            items.add(new ContentItem("General Help", null, GeneralHelpActivity.class, null, null, null));
            items.add(new ContentItem("Frequently Asked Questions", null, null, "FAQ.htm", null, null));
            items.add(new ContentItem("Contact Support", null, null, "Contact Information.htm", null, null));
            items.add(new ContentItem("Updates & Expiration", null, null, "Update Content Help.htm", null, null));
            setItems(items);
            super.onCreate(savedInstanceState);
        }
    }

    public static class GeneralHelpActivity extends CompatibilityNavContentListActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            List<ContentItem> items = new ArrayList<>();

            items.add(new ContentItem("Overview", null, null, "MyWebHelp/Advanced/Content/IV_Compatibility/Overview.htm", null, null));
            items.add(new ContentItem("Navigating IV Compatibility", null, null, "MyWebHelp/Advanced/Content/IV_Compatibility/Navigation.htm", null, null));
            items.add(new ContentItem("Building an IV Compatibility Search", null, null, "MyWebHelp/Advanced/Content/IV_Compatibility/Building_an_IV_Compatibi.htm", null, null));
            items.add(new ContentItem("IV Compatibility Results", null, null, "MyWebHelp/Advanced/Content/IV_Compatibility/IV_Compatibility_Search.htm", null, null));
            items.add(new ContentItem("Compatibility Legend", null, null, "MyWebHelp/Advanced/Content/IV_Compatibility/Legend.htm", null, null));
            setItems(items);
            super.onCreate(savedInstanceState);
        }
    }

    public static class AboutActivity extends CompatibilityNavContentListActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            List<ContentItem> items = new ArrayList<>();

            // These defaults remain if the package lookup fails, and the row then reads " (0)".
            String version = "";
            int versionCode=0;
            try {
                version = (this.getPackageManager().getPackageInfo(getPackageName(), 0)).versionName;
                versionCode = (this.getPackageManager().getPackageInfo(getPackageName(), 0)).versionCode;
            } catch (PackageManager.NameNotFoundException nnfe) {
                //ignore: this should never happen
            }

            // The launching intent must carry, under this key, a Class whose no-argument
            // constructor builds a ContentMetadataDao. A missing extra or any other class throws
            // here.
            Class<?> daoClass = (Class<?>) getIntent().getExtras().get("extra.compatibility.dao.class");
            ContentMetadataDao dao = null;
            try {
                // Reflection failures are rethrown unchecked, so this screen cannot open without a
                // working DAO.
                dao = (ContentMetadataDao) daoClass.newInstance();
                // The context is set before fetchVersion and fetchExpiration are called below.
                dao.setContext(this);
            } catch (IllegalAccessException iae) {
                throw new RuntimeException("dao creation", iae);
            } catch (InstantiationException ie) {
                throw new RuntimeException("dao creation", ie);
            }

            items.add(new ContentItem("Application Version", version + " (" + versionCode + ")", null, null, null, null));
            ContentItem ci = new ContentItem("Terms and Conditions", null, null, "Warranty_Disclaimer.htm", null, null);
            items.add(ci);
            // Registers the current calendar year as the replacement for the ",,CURRENT_YEAR,,"
            // marker. Adding it after items.add still affects the listed row, because the list
            // holds the same object.
            ci.addTokenReplacement(",,CURRENT_YEAR,,", String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
            items.add(new ContentItem("Content Version", dao.fetchVersion(), null, null, null, null));
            items.add(new ContentItem("Content Expiration", dao.fetchExpiration(), null, null, null, null));

            resetListAdapter(items);
        }
    }

    protected void initItems() {
        List<ContentItem> items = new ArrayList<>();

        items.add(new ContentItem("Help", null, HelpActivity.class, null, null, null));
        items.add(new ContentItem("About", null, AboutActivity.class, null, null, null));
        items.add(new ContentItem(
                PRIVACY_POLICY,
                null,
                null,
                null,
                null,
                PRIVACY_POLICY_URL_LINK));
        items.add(new ContentItem("Third Party Notices", null, null, "ThirdPartyNoticesAndroid.htm", null, null));

        // When the "new_update_available" preference is true, this row targets
        // InfoUpdateContentActivity; otherwise it is a plain label with no target.
        if (PrefUtil.getBooleanValue(getBaseContext(), "new_update_available")) {
            items.add(new ContentItem(NEW_UPDATE_AVAILABLE, null, InfoActivity.InfoUpdateContentActivity.class, null,  null, null));
        } else {
            items.add(new ContentItem(NO_NEW_UPDATE, null, null, null, null, null));
        }

        setItems(items);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The more icon is set by a static call on the base class, before the items are built and
        // before super.onCreate.
        CompatibilityNavContentListActivity.setMoreIconResource(R.drawable.chevron_right);
        initItems();
        super.onCreate(savedInstanceState);
    }

    public static class InfoUpdateContentActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The preference is written before MainActivity is started, so it already reads true
            // when that activity starts.
            PrefUtil.setValue(getApplicationContext(), "update_content", true);
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TASK takes effect only together with NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
}
