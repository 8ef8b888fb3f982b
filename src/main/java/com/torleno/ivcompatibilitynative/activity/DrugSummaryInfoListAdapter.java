/*
 * Binds a list of DrugSummaryInfo to rows drawn by DrugSummaryInfoView, reusing a recycled row
 * when it is already one.
 */
package com.torleno.ivcompatibilitynative.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.torleno.ivcompatibilitynative.db.DrugSummaryInfo;

import java.util.List;

public class DrugSummaryInfoListAdapter extends ArrayAdapter<DrugSummaryInfo> {

    Context context;

    public DrugSummaryInfoListAdapter(Context context, List<DrugSummaryInfo> items) {
        super(context, -1, items);
        this.context = context;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        DrugSummaryInfoView view = null;
        DrugSummaryInfo drug = getItem(position);

        if (row != null && row instanceof DrugSummaryInfoView) { view = (DrugSummaryInfoView)row; }
        else { view = new DrugSummaryInfoView(context); }

        // animate is false, so the indicator image is set immediately, with no fade.
        view.setInfo(drug, false);

        return view;
    }
}
