/*
 * Turns DrugSummaryInfo entries into SelectedDrugView rows, reusing a recycled row only when it is
 * already a SelectedDrugView. Each row receives the DAO and SearchActivity passed in here, plus
 * this adapter and its entry on every getView call.
 */
package com.torleno.ivcompatibilitynative.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.torleno.ivcompatibilitynative.db.CompatibilityDao;
import com.torleno.ivcompatibilitynative.db.DrugSummaryInfo;

import java.util.List;

public class SelectedDrugListAdapter extends ArrayAdapter<DrugSummaryInfo> {
	Context context;
	CompatibilityDao compatibilityDao;
	SearchActivity activity;
	public SelectedDrugListAdapter( Context context, List<DrugSummaryInfo> drugs, 
			CompatibilityDao compatibilityDao, SearchActivity activity ) {
		super( context, -1, drugs );
		this.context = context;
		this.compatibilityDao = compatibilityDao;
		this.activity = activity;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent ) {
		DrugSummaryInfo drug = getItem( position );
		SelectedDrugView selectedDrugView =
			( convertView != null && convertView instanceof SelectedDrugView ) ?
		( (SelectedDrugView)convertView ) : new SelectedDrugView( context, compatibilityDao, activity );
		// Set on every call, before the entry, so recycled rows also point back at this adapter.
		selectedDrugView.setAdapter( this );
		selectedDrugView.setInfo( drug );
		return selectedDrugView;
	}
}
