/*
 * Draws one drug row: the name, with the generic name in parentheses when the two differ, and an
 * indicator showing a checkmark when the drug is selected or an add button otherwise. setInfo
 * stores the drug so getInfo can return it and updates the text at once. It routes the image
 * change through startSelectionAnimation, which either runs it directly or hands it to a fade
 * helper.
 */
package com.torleno.ivcompatibilitynative.activity;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.selririx.compatibility.R;
import com.torleno.commonandroid.util.DeviceUtil;
import com.torleno.commonandroid.widget.ShowHideViewAnimationHelper;
import com.torleno.ivcompatibilitynative.db.DrugSummaryInfo;

public class DrugSummaryInfoView extends RelativeLayout {

    static final float MIN_VIEW_HEIGHT_DIP = 40f;
    static final float ICON_SIZE_DIP = 24f;

    static final int VIEW_ID_NAME = 100;
    static final int VIEW_ID_INDICATOR = 101;

    DeviceUtil dutil = new DeviceUtil();
    DrugSummaryInfo drugInfo;

    ImageView indicatorView;
    AppCompatTextView nameView;

    public DrugSummaryInfoView(Context context) {
        super(context);
        //The following block of code sets up and adds a selection indicator [+/v] to the right end of the element.
        LayoutParams params = new LayoutParams((int)dutil.convertDeviceIndependentToPhysical(context, ICON_SIZE_DIP), (int)dutil.convertDeviceIndependentToPhysical(context, ICON_SIZE_DIP));
        indicatorView = new ImageView(context);
        indicatorView.setId(VIEW_ID_INDICATOR);
        // These margins, like the 15 left margin on the name, are raw pixels rather than
        // device-independent units.
        params.setMargins(10, 10 , 10, 10);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(indicatorView, params);

        //The following block of code adds the name text, vertically centered, to the left of the indicator.
        nameView = new AppCompatTextView(context);
        nameView.setId(VIEW_ID_NAME);
        nameView.setMinHeight((int)new DeviceUtil().convertDeviceIndependentToPhysical(context, MIN_VIEW_HEIGHT_DIP));
        nameView.setGravity(Gravity.CENTER_VERTICAL);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.LEFT_OF, VIEW_ID_INDICATOR);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.setMargins(15, 0, 0, 0);
        addView(nameView, params);
    }

    public void setInfo(final DrugSummaryInfo info, boolean animate) {
        drugInfo = info;
        // Lowercasing both sides makes "Alpha" and "alpha" count as equal, so the row shows just
        // "Alpha". "Alpha" with "beta" shows "Alpha (beta)".
        if (!info.getName().toLowerCase().equals(info.getGenericName().toLowerCase())) {
            String drugText = info.getName() + " (" + info.getGenericName() + ")";
            nameView.setText(drugText);
        } else {
            nameView.setText(info.getName());
        }

        // The image is chosen inside the Runnable, which reads info.isSelected() when it runs, so
        // a deferred run applies the selection state current at that time.
        startSelectionAnimation(indicatorView, animate, new Runnable() {
            @Override
            public void run() {
                if (info.isSelected()) { indicatorView.setImageResource(R.drawable.checkmark); }
                else { indicatorView.setImageResource(R.drawable.button_add); }
            }
        });
    }

    void startSelectionAnimation(final View viewForAnimation, boolean animate, final Runnable run) {
        // Animation needs both the caller's request and Honeycomb or later. Otherwise the Runnable
        // runs synchronously, so the image is already set when setInfo returns.
        if (animate && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ShowHideViewAnimationHelper animHelper = new ShowHideViewAnimationHelper();
            animHelper.startFadeOutThenInAnimation(viewForAnimation, run);
        }
        else
        {
            run.run();
        }
    }

    public DrugSummaryInfo getInfo() {
        return drugInfo;
    }
}
