/*
 * Shows a fixed legend of five result icons, each with its caption, in a list that cannot be
 * tapped, on a white background built in code. onCreate reads the DAO class from the intent
 * extras, wraps a new instance of it in a cached DAO, fills the content items and binds them
 * through ItemListAdapter, which reuses or creates ItemView rows. The DAO and its class are kept
 * so showInfo can choose the info screen from the customer type and pass the same class on.
 * initDatabase must run before getInfoActivityClass, which queries compatibilityDao.
 */
package com.torleno.ivcompatibilitynative.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.selririx.compatibility.R;
import com.torleno.commonandroid.db.CustomerTypeDao;
import com.torleno.ivcompatibilitynative.db.CachedCompatibilityDaoImpl;
import com.torleno.ivcompatibilitynative.db.CompatibilityDao;
import com.torleno.ivcompatibilitynative.db.CompatibilityDaoImpl;

import java.util.ArrayList;
import java.util.List;

public class LegendActivity extends CompatibilityBaseActivityWithOutMenu {

    /**
     * View id given to the list; it is only set once, on the single list view.
     */
    private static final int ITEM_LIST_VIEW_ID = 101;
    /**
     * Every row's icon gets this same id; RelativeLayout resolves RIGHT_OF among a row's own
     * children, so sharing it across rows still places each caption next to its own icon.
     */
    private static final int ITEM_IMAGE_VIEW_ID = 103;
    public static final String FORMULARY_DAO_CLASS = "extra.formulary.dao.class";

    private List<ContentItem> contentItems;
    private ListView itemListView;
    private ItemListAdapter itemListAdapter;
    CompatibilityDao compatibilityDao;

    Class compatibilityDaoClass;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        Log.i( getClass().getSimpleName(), "onCreate" );
        super.onCreate( savedInstanceState );
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getExtras returns null when the intent carries no extras, so starting this screen
        // without this Class extra fails here with a NullPointerException.
        compatibilityDaoClass = (Class)bundle.get("extra.compatibility.dao.class");
        initDatabase();
        initContentItem();
        itemListAdapter = new LegendActivity.ItemListAdapter( this,contentItems );
        itemListView = new ListView( this );
        itemListView.setId( ITEM_LIST_VIEW_ID );
        itemListView.setAdapter( itemListAdapter );
        // Disabled so the legend is display only and rows react to no taps.
        itemListView.setEnabled( false );
        RelativeLayout rootLayout = new RelativeLayout( this );
        RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT );
        rootLayout.setBackgroundColor( Color.argb( 255, 255, 255, 255 ) );
        rootLayoutParams.addRule( RelativeLayout.ALIGN_PARENT_TOP );
        rootLayoutParams.setMargins( 20, 20, 20, 20 );
        rootLayout.addView( itemListView, rootLayoutParams );
        setContentView( rootLayout );
    }

    /**
     * Builds the DAO by reflection: the class from the extras needs an accessible no-arg
     * constructor and must be a CompatibilityDaoImpl, or the cast throws ClassCastException. The
     * source DAO gets its Context before it is wrapped, and reflection failures are rethrown
     * unchecked so onCreate stops.
     */
    void initDatabase() {
        try {
            CompatibilityDaoImpl dbHelper =(CompatibilityDaoImpl)compatibilityDaoClass.newInstance();
            CachedCompatibilityDaoImpl cachedCompatibilityDaoImpl = new CachedCompatibilityDaoImpl();
            dbHelper.setContext( this );
            cachedCompatibilityDaoImpl.setSourceDao( dbHelper );

            // The field holds only the cached wrapper, so every later call on compatibilityDao
            // goes through it.
            compatibilityDao = cachedCompatibilityDaoImpl;
        }
        catch( IllegalAccessException iae ) {
            throw new RuntimeException( "dao creation", iae );
        }
        catch( InstantiationException ie ) {
            throw new RuntimeException( "dao creation", ie );
        }
    }
    private void initContentItem() {
        // The order of the adds below is the order the rows appear on screen.
        contentItems = new ArrayList<ContentItem>();
        /*---- IV Compatibility information */
        ContentItem compatibleItem = new ContentItem( R.drawable.comp_ic, "Compatible in tested study parameters" );
        contentItems.add( compatibleItem );
        ContentItem incompatibleItem = new ContentItem( R.drawable.incomp_ic, "Incompatible in tested study parameters" );
        contentItems.add( incompatibleItem );
        ContentItem variableItem = new ContentItem( R.drawable.caution_ic, "Variable in tested study parameters" );
        contentItems.add( variableItem );
        ContentItem uncertainItem = new ContentItem( R.drawable.uncert_ic, "Uncertain in tested study parameters" );
        contentItems.add( uncertainItem );
        ContentItem notTestedItem = new ContentItem( R.drawable.nottested_ic, "Not Tested" );
        contentItems.add( notTestedItem );
    }

    /**
     * The cast requires the cached DAO to also implement CustomerTypeDao; an exact "subscription"
     * picks the paid info screen, any other type the plain one, and a null type throws on equals.
     */
    protected Class getInfoActivityClass(){
        if(((CustomerTypeDao)compatibilityDao).fetchCustomerType().equals("subscription")){
            return  MainActivity.PaidInfoActivity.class;
        } else {
            return InfoActivity.class;
        }
    }
    @Override
    protected void showInfo() {
        Intent i = new Intent( LegendActivity.this,getInfoActivityClass() );
        // The DAO class is passed on so the info screen can build its own DAO, along with the
        // label and class for its back navigation.
        i.putExtra("extra.compatibility.dao.class",compatibilityDaoClass);
        i.putExtra( "extra.back.item","Compatibility" );
        i.putExtra( "extra.back.activity",getClass() );
        startActivity( i );
    }


    /**
     * Plain holder of an icon resource id and caption; either may be null, and setItem then leaves
     * that part of the row as it was.
     */
    public static class ContentItem {
        String textValue;
        Integer iconValue;

        public ContentItem( Integer iconValue, String textValue ) {
            setIcon( iconValue );
            setText( textValue );
        }

        public void setIcon( Integer iconValue ) {
            this.iconValue = iconValue;
        }

        public Integer getIcon() {
            return iconValue;
        }

        public void setText( String textValue ) {
            this.textValue = textValue;
        }

        public String getText() {
            return textValue;
        }
    }

    public static class ItemListAdapter extends ArrayAdapter<ContentItem> {
        Context context;

        public ItemListAdapter( Context context, List<ContentItem> menuItems ) {
            // The resource id is -1 because getView always supplies its own views, so ArrayAdapter
            // never inflates a layout.
            super( context, -1, menuItems );
            this.context = context;
        }

        @Override
        public View getView( int position, View convertView, ViewGroup parent ) {
            ContentItem menuItem = getItem( position );
            // A recycled view is reused only when it is an ItemView; anything else gets a fresh
            // row.
            ItemView menuItemView =
                    ( convertView != null && convertView instanceof ItemView ) ?
                            (ItemView)convertView : new ItemView( context );
            // Because null fields are skipped, a recycled row keeps the previous item's icon or
            // text where the new item has null.
            menuItemView.setItem( menuItem );
            return menuItemView;
        }
    }

    public static class ItemView extends RelativeLayout {
        private TextView iconNameText;
        private ImageView iconView;
        private ContentItem item;

        public ItemView( Context context ) {
            super( context );
            // The icon uses fixed 85x85 pixel params.
            iconView = new ImageView( context );
            // The id must be set before the caption's RIGHT_OF rule below reads it with getId.
            iconView.setId( ITEM_IMAGE_VIEW_ID );
            LayoutParams iconViewParams =
                    new LayoutParams( 85, 85 );
            iconViewParams.setMargins( 20, 20, 20, 20 );
            iconViewParams.addRule( RelativeLayout.ALIGN_PARENT_LEFT );
            iconViewParams.addRule( RelativeLayout.CENTER_VERTICAL );
            addView( iconView, iconViewParams );
            iconNameText = new AppCompatTextView( context );
            iconNameText.setTextSize( 20f );
            LayoutParams iconNameTextParams =
                    new LayoutParams( LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT );
            // Top and bottom margins of 15 and 10 pixels keep the caption roughly level with the
            // 85 pixel icon.
            iconNameTextParams.setMargins( 0, 15, 0, 10 );
            iconNameTextParams.addRule( RelativeLayout.RIGHT_OF, iconView.getId() );
            addView( iconNameText, iconNameTextParams );
        }

        public void setItem( ContentItem item ) {
            this.item = item;
            if( item.getIcon() != null ) {
                iconView.setImageResource( item.getIcon() );
            }
            if( item.getText() != null ) {
                iconNameText.setText( item.getText() );
            }
        }
    }

}
