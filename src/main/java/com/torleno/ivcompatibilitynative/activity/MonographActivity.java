/*
 * Shows one compatibility result as an HTML page in a full-screen, zoomable WebView. onCreate
 * takes a CompatibilityResultInfo from the intent extras, buildMonographHtml fills a fixed
 * template with its drug names, severity, onset, documentation, effect and details, and the page
 * loads with the asset folder as base URL so the template's font file is read from the app assets.
 * The screen offers no options menu.
 */
package com.torleno.ivcompatibilitynative.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.torleno.ivcompatibilitynative.db.CompatibilityResultInfo;

public class MonographActivity extends Activity {
    WebView monographView;
    /**
     * The sender must put a CompatibilityResultInfo under this key, or the cast or a later getter
     * call fails.
     */
    static final String COMPATIBILITY_INFO = "extra.compatibility.info";
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        Log.i( getClass().getSimpleName(), "onCreate" );
        super.onCreate( savedInstanceState );
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        CompatibilityResultInfo compatibilityResultInfo = (CompatibilityResultInfo)bundle.get(COMPATIBILITY_INFO);
        FrameLayout rootLayout = new FrameLayout( this );
        FrameLayout.LayoutParams rootLayoutParams = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT );
        monographView = new WebView( this );
        monographView.getSettings().setBuiltInZoomControls( true );
        String detailsData = buildMonographHtml( compatibilityResultInfo);
        try {
            // The regex \+ matches a literal plus, so every '+' becomes a space, for example "a+b"
            // gives "a b".
            String encodedHtml = detailsData.replaceAll("\\+", " ");
            monographView.loadDataWithBaseURL( "file:///android_asset/", encodedHtml, "text/html", "utf-8", null );
        }
        catch(Exception e){
            // If the replace or the first load throws, the unmodified HTML is loaded instead.
            monographView.loadDataWithBaseURL( "file:///android_asset/", detailsData, "text/html", "utf-8", null );
        }
        rootLayout.addView( monographView, rootLayoutParams );
        rootLayout.setBackgroundColor( Color.argb( 255, 255, 255, 255 ) );
        setContentView( rootLayout );
    }



    /**
     * In Java's format syntax %1s to %6s mean minimum width 1, not argument positions, so the six
     * arguments fill them in order; an empty value comes out as one space and a null value as
     * "null". Values are inserted as they are, so any markup in them renders as HTML.
     */
    String buildMonographHtml( CompatibilityResultInfo compatibilityResultInfo) {
        String detailHtml = String.format( "<html>\n"
                + "  <head>\n"
                + "    <meta http-equiv='Content-Type' content='text/html; charset=iso-8859-1'>\n"
                + "    <style>\n"
                + "    @font-face {\n"
                + "         font-family:'IBM Plex Sans';\n"
                + "          src: url('ibmplexsans_regular.ttf');\n"
                + "         }\n"
                + "      html {\n"
                + "        -webkit-text-size-adjust: none;\n"
                + "      } \n"
                + "      body {\n"
                + "        font-family:IBM Plex Sans;\n"
                + "        font-size:16px;\n"
                + "      }\n"
                + "      div {\n"
                + "        background-color:lightGray;\n"
                + "        text-align:center;\n"
                + "      }\n"
                + "    </style>\n"
                + "    <title>Interaction</title>\n"
                + "  </head>\n"
                + "  <body>\n" +
                "    <div style='padding: 10px'>\n" +
                "       %1s\n" +
                "    </div>\n" +
                "    <br>\n" +
                "    <strong>Severity:</strong> %2s <br>\n"
                + "    <strong>Onset:</strong> %3s <br>\n"
                + "    <strong>Documentation:</strong> %4s <br><br>\n"
                + "    <strong>Interaction Effect:</strong> <br>%5s<br>\n"
                + "    <br>%6s<br>\n"
                + "  </body>\n"
                + "</html>\n", compatibilityResultInfo.getDrug1Name()+" : "+compatibilityResultInfo.getDrug2Name(),
                compatibilityResultInfo.getSeverityDescription(), compatibilityResultInfo.getOnsetDescription(),
                compatibilityResultInfo.getDocQualityDescription(), compatibilityResultInfo.getEffect(),
                compatibilityResultInfo.getDetails() );
        return detailHtml;
    }



    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {
        // Returning false means no options menu is shown.
        return false;
    }

}
