/*
 * Shows the stored subscription's user name and expiration date as a two-row list, read from the
 * SubscriptionDao that each concrete subclass supplies through getDao.
 */
package com.torleno.ivcompatibilitynative.activity;

import android.os.Bundle;

import com.torleno.commonandroid.db.SubscriptionDao;
import com.torleno.commonandroid.db.SubscriptionDetails;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class CompatibilitySubscriptionInfoActivity extends CompatibilityNavContentListActivity {
    protected void initItems()
    {
        List<ContentItem> items = new ArrayList<>();

        SubscriptionDetails details = getDao().fetchSubscription();

        // The pattern gives a four-digit year, an abbreviated month name in the default locale and
        // a two-digit day, with no separators.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMMdd");
        items.add(new ContentItem("User Name", details.getUsername(), null, null, null, null));
        items.add(new ContentItem("Expiration Date", sdf.format(details.getEndDateAsDate()), null, null, null, null));

        resetListAdapter(items);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        initItems();
    }

    protected abstract SubscriptionDao getDao();
}
