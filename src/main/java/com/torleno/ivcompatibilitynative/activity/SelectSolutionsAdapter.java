/*
 * Turns SolutionsDetail entries into rows, building each new row as a SolutionsDetailsView from
 * its entry and the isSolutions flag given at construction.
 */
package com.torleno.ivcompatibilitynative.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

public class SelectSolutionsAdapter extends ArrayAdapter<SolutionsDetail> {
	Context context;
	private boolean isSolutions;
	public SelectSolutionsAdapter( Context context, List<SolutionsDetail> solutionsInfos,boolean isSolutions) {
		// The resource id is -1 because getView makes its own views and no layout is inflated.
		super( context, -1, solutionsInfos );
		this.context = context;
		this.isSolutions = isSolutions;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent ) {
		SolutionsDetail solutionsInfo = getItem( position );
		SolutionsDetailsView solutionsView =
				( convertView != null && convertView instanceof SelectedDrugView ) ?
						( (SolutionsDetailsView)convertView ) : new SolutionsDetailsView( context,solutionsInfo,isSolutions);
		return solutionsView;
	}
}
