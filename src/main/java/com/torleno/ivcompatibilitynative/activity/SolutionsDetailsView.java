/*
 * Builds one result row: a result indicator icon pinned to the right, a title block to its left,
 * and one text line per detail entry stacked beneath. All text is parsed from HTML, and the
 * isSolutions flag picks between the single-drug and the drug-pair title formats.
 */
package com.torleno.ivcompatibilitynative.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.selririx.compatibility.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SolutionsDetailsView extends RelativeLayout {

    private static final int DRUG_VIEW_ID = 101;
    //constant integer that is multiplied by the item number so detail view ids don't collide
    private static final int DRUG_DETAIL_VIEW_ID = 212;
    View view;
    private int VIEW_ID_INDICATOR = 100;
    private Context context;
    /**
     * Maps the one-letter result codes to indicator drawables; it must be filled before the
     * constructor looks up the icon.
     */
    private Map<String, Integer> imageMap = new HashMap<String,Integer>();
    private ImageView indicatorView;

    public SolutionsDetailsView(Context context, SolutionsDetail solutionsDetail, boolean isSolutions) {
        super(context);
        this.context = context;
        initImageMap();


        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // result indicator image
        indicatorView = new ImageView(context);

        indicatorView.setId(VIEW_ID_INDICATOR);

        // A result_image code outside the five mapped letters gets null from the map, and unboxing
        // it to an int throws.
        indicatorView.setImageResource(imageMap.get(solutionsDetail.getResult_image()));

        int mLeft = 20, mTop = 20, mRight = 20, mBottom = 20;
        layoutParams.setMargins(mLeft, mTop, mRight, mBottom);

        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(indicatorView, layoutParams);

        LayoutParams layoutParams1 = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // LEFT_OF keeps the title from running under the icon.
        layoutParams1.addRule(RelativeLayout.LEFT_OF, VIEW_ID_INDICATOR);
        layoutParams1.setMargins(15, 0, 0, 0);
        addView(createTextView(isSolutions? solutionsDetail.getTitleSolutions(): solutionsDetail.getTitleYSiteAdmix(), DRUG_DETAIL_VIEW_ID), layoutParams1);

        ArrayList<String> solutionDetails = solutionsDetail.getSolutionDetails();

        // Numbering starts at 2 so the first detail sits BELOW id 212 × 1, the title; the next
        // gets 424 and later ones 636 and 848, each anchored to the one before. With five details
        // the last id is 1272.
        int viewId = 2;



        for (String detail : solutionDetails){
            LayoutParams layoutParams2 = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // each detail goes below the previous one
            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams2.addRule(RelativeLayout.BELOW,
                    DRUG_DETAIL_VIEW_ID * (viewId - 1));
            // The 50-pixel left margin indents details under the title, which has a left margin of
            // 15.
            layoutParams2.setMargins(50,10,0,0);
            addView(createTextView(detail, DRUG_DETAIL_VIEW_ID * viewId), layoutParams2);
            viewId++;
        }

    }

    private TextView createTextView(String text, int viewId) {
        TextView textView = new AppCompatTextView(context);
        textView.setId(viewId);
        // Html.fromHtml turns the bold tags and br line breaks from SolutionsDetail into styled,
        // multi-line text.
        textView.setText(Html.fromHtml(text));
        textView.setTextColor(Color.BLACK);
        return textView;
    }

    private void initImageMap() {
    /*	C - compatible
            I - incompatible
            V - variable
            U - uncertain
            N - not tested*/
        imageMap.put("C", R.drawable.comp_ic);
        imageMap.put("I", R.drawable.incomp_ic);
        imageMap.put("U", R.drawable.uncert_ic);
        imageMap.put("V", R.drawable.caution_ic);
        imageMap.put("N", R.drawable.nottested_ic);

    }

}
