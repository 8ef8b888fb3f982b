/*
 * Builds a fixed-height header that pairs an expand/collapse chevron with the severity description
 * of one CompatibilityResultInfo. The constructor lays out both children once. After that,
 * setExpanded only swaps the chevron image and records the state in isExpanded, and setInfo only
 * replaces the text, so a caller binding a row sets both.
 */
package com.torleno.ivcompatibilitynative.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.selririx.compatibility.R;
import com.torleno.commonandroid.util.DeviceUtil;
import com.torleno.ivcompatibilitynative.db.CompatibilityResultInfo;

public class CompatibilityResultInfoSeverityView extends RelativeLayout {
    /**
     * Sizes are in device-independent units and are converted for the given context in the
     * constructor; the int cast truncates the converted value to whole pixels.
     */
    static final float HEIGHT_DIP = 40f;
    static final float ICON_SIZE_DIP = 24f;
    /**
     * These fixed child IDs let the text be placed RIGHT_OF the chevron; they only need to be
     * unique inside this layout.
     */
    static final int VIEW_ID_NAME = 100;
    static final int VIEW_ID_EXPANDED = 101;
    static final int BACKGROUND_COLOR = Color.argb(255, 100, 100, 100);
    static final int TEXT_COLOR = Color.argb(255, 255, 255, 255);
    TextView severityView;
    ImageView expandedView;
    boolean isExpanded;

    public CompatibilityResultInfoSeverityView(Context context) {
        super(context);

        int height = (int) new DeviceUtil().convertDeviceIndependentToPhysical(context, HEIGHT_DIP);
        int iconSize = (int) new DeviceUtil().convertDeviceIndependentToPhysical(context, ICON_SIZE_DIP);
        LayoutParams params = new LayoutParams(iconSize, iconSize);
        expandedView = new ImageView(context);
        expandedView.setId(VIEW_ID_EXPANDED);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(expandedView, params);

        severityView = new AppCompatTextView(context);
        severityView.setId(VIEW_ID_NAME);
        severityView.setTextColor(TEXT_COLOR);
        severityView.setGravity(Gravity.CENTER_VERTICAL);
        severityView.setMinHeight(height);
        severityView.setGravity(Gravity.CENTER_VERTICAL);
        // The text is given exactly the converted row height, so its vertical centering lines up
        // with the chevron.
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        params.addRule(RelativeLayout.RIGHT_OF, VIEW_ID_EXPANDED);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(severityView, params);

        setBackgroundColor(BACKGROUND_COLOR);
    }

    /**
     * A null argument counts as collapsed: only a true value shows the down chevron and sets
     * isExpanded.
     */
    public void setExpanded(Boolean isExpanded) {
        if (isExpanded != null && isExpanded)
        {
            expandedView.setImageResource(R.drawable.chevron_down);
            this.isExpanded = true;
        }
        else
        {
            expandedView.setImageResource(R.drawable.chevron_right);
            this.isExpanded = false;
        }
    }

    public void setInfo(CompatibilityResultInfo info) {
        severityView.setText(info.getSeverityDescription());
    }
}
