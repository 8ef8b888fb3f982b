/*
 * Shows a list of labelled rows and, when a row is tapped, opens the screen that row points to:
 * another activity, a bundled HTML asset, inline HTML, or a URL. onCreate reads an optional title
 * extra and builds the ListView, its ItemListAdapter and a RelativeLayout holding the list and a
 * text view below it. ContentItem holds the row data, ItemView draws one row, and ItemListAdapter
 * binds the two. HtmlActivity shows HTML in a WebView. It loads help pages and FAQ.htm by file
 * URL, and loads other HTML inline after token replacement. For the EULA page it adds a
 * scroll-down button, blocks Back, and takes accept or decline calls from the page's JavaScript.
 */
package com.torleno.ivcompatibilitynative.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.selririx.compatibility.R;
import com.torleno.commonandroid.activity.PrivacyPolicyActivity;
import com.torleno.commonandroid.util.DeviceUtil;
import com.torleno.commonandroid.util.PrefUtil;
import com.torleno.commonandroid.util.StreamToFileWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompatibilityNavContentListActivity extends InfoBaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Fixed id so the bottom text view can be placed below the list with RelativeLayout.BELOW.
	 */
	private static final int ITEM_LIST_VIEW_ID = 101;

	ListView itemListView;
	List<ContentItem> contentItems;
	ItemListAdapter itemListAdapter;
	static final String TITLE = "extra.title";
	/**
	 * Static, so every ItemView shares it; ItemView reads it in its constructor, so it must be set
	 * before any row is built.
	 */
	static int moreIconId;
    /**
     * Assets whose name contains this path are loaded by file URL, with file access enabled,
     * instead of being read and inlined.
     */
    private static final String MY_WEB_HELP_HTM = "MyWebHelp/Advanced/Content/IV_Compatibility";
    AppCompatTextView bottomTextView;

	public static void setMoreIconResource(int moreIconId) {
		CompatibilityNavContentListActivity.moreIconId = moreIconId;
	}

	/**
	 * Only stores the reference; rows appear once an adapter is built from contentItems, in
	 * onCreate or resetListAdapter.
	 */
	public void setItems(List<ContentItem> contentItems) {
		this.contentItems = contentItems;
	}

	public List<ContentItem> getItems() {
		return contentItems;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		Log.i(getClass().getSimpleName(), "onCreate");
		super.onCreate(savedInstanceState);

        // Set before the adapter and rows exist, since ItemView picks up moreIconId when
        // constructed.
        setMoreIconResource(R.drawable.chevron_right);

		Intent intent = getIntent();
		getIntentWithExtras(intent);
		// Also creates a new ListView, which getLayout then places, so this call has to come
		// before getLayout.
		itemListAdapter = getListAdapter(itemListAdapter, contentItems);
		setContentView(getLayout());
	}

	/**
	 * Copies newItemList into a fresh list, then rebuilds the list view, its adapter and the whole
	 * content view; the old list is cleared first, so the previous adapter sees no rows.
	 */
	public void resetListAdapter(List<ContentItem> newItemList) {
		if (contentItems != null) {
			contentItems.clear();
		}
		contentItems = new ArrayList<ContentItem>();
		contentItems.addAll(newItemList);
		// getListAdapter builds from the contentItems field, so the list shows the fresh copy made
		// just above.
		itemListAdapter = getListAdapter(itemListAdapter, newItemList);
		setContentView(getLayout());
	}

	/**
	 * Creates a new bottom text view on each call; itemListView must already exist, since it is
	 * added here as a child.
	 */
	private RelativeLayout getLayout() {

        bottomTextView = new AppCompatTextView(this);

		RelativeLayout layout = new RelativeLayout(this);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// Raw pixel margins, not density-independent units.
		layoutParams.setMargins(20, 0, 0, 0);
		layout.addView(itemListView, layoutParams);

        RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Works only because getListAdapter gave the list ITEM_LIST_VIEW_ID.
        bottomLayoutParams.addRule(RelativeLayout.BELOW, itemListView.getId());
        bottomLayoutParams.setMargins(50, 50, 50, 10);
        bottomLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		layout.addView(bottomTextView, bottomLayoutParams);

		return layout;
	}

	/**
	 * Builds a new adapter over the contentItems field and a new ListView that uses it, with this
	 * activity as the click listener.
	 */
	private ItemListAdapter getListAdapter(ItemListAdapter listAdapter, List<ContentItem> items) {

		ItemListAdapter itemListAdapter = new ItemListAdapter(this, contentItems);

		itemListView = new ListView(this);
		itemListView.setId(ITEM_LIST_VIEW_ID);

		itemListView.setAdapter(itemListAdapter);
		itemListView.setOnItemClickListener(this);

		return itemListAdapter;
	}

	private void getIntentWithExtras(Intent intent) {

		if (intent != null && intent.getExtras() != null) {

			// Cast to String, so a value of another type under this key throws ClassCastException;
			// a missing key leaves the default title.
			String title = (String) intent.getExtras().get(TITLE);
			if (title != null) {
				setTitle(title);
			}

		}
	}

	/**
	 * Handles a tapped row. The first target that is set wins, checked in this order: activity
	 * class, asset name, inline HTML, then URL. A row with none of these does nothing, and
	 * ItemView hides the chevron for such rows.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ContentItem item = contentItems.get(position);

		if (item.getActivity() != null) {
			Intent intent = new Intent(this, item.getActivity());
			if (getIntent() != null && getIntent().getExtras() != null) {
				// Passes the caller's extras on, so nested screens get them too; the next line
				// then overrides the title with the row's label.
				intent.putExtras(getIntent());
			}
			intent.putExtra(TITLE, item.getLeft());
			startActivity(intent);
		} else if (item.getHtmlAssetName() != null) {
			Intent intent = new Intent(this, HtmlActivity.class);
			if (getIntent() != null && getIntent().getExtras() != null) {
				intent.putExtras(getIntent());
			}
			intent.putExtra(HtmlActivity.ASSET_NAME, item.getHtmlAssetName());
			intent.putExtra(HtmlActivity.TITLE, item.getLeft());
			// The map must be Serializable to travel in the intent; the HashMap created by
			// addTokenReplacement is.
			if (item.getTokenReplacements() != null) {
				intent.putExtra(HtmlActivity.TOKEN_REPLACEMENTS,
						(Serializable) item.getTokenReplacements());
			}
			startActivity(intent);
		} else if (item.getHtmlContent() != null) {
			Intent intent = new Intent(this, HtmlActivity.class);
			if (getIntent() != null && getIntent().getExtras() != null) {
				intent.putExtras(getIntent());
			}
			intent.putExtra(HtmlActivity.CONTENT, item.getHtmlContent());
			intent.putExtra(HtmlActivity.TITLE, item.getLeft());
			startActivity(intent);
		} else if (item.getUrl() != null) {
			// URL rows open PrivacyPolicyActivity with only the "url" extra; the caller's extras
			// are not passed on.
			Intent intent = new Intent(this, PrivacyPolicyActivity.class);
			intent.putExtra("url", item.getUrl());
			startActivity(intent);
		}
	}

	/**
	 * Data for one row: a left label, an optional right-side value, and up to four targets, whose
	 * order of use is set by onItemClick.
	 */
	public static class ContentItem {

		String leftSideValue;
		String rightSideValue;
		String urlValue;
		String htmlContent;
		String htmlAssetName;
		Class activityClass;
		Map<String, String> tokenReplacements;

		public ContentItem(String left, String right, Class intent,
				String htmlAssetName, String htmlContent, String url) {

			setLeft(left);
			setRight(right);
			setActivity(intent);
			setHtmlAssetName(htmlAssetName);
			setHtmlContent(htmlContent);
			setUrl(url);
		}

		/**
		 * Creates the map on first use; adding a token that is already present replaces its
		 * earlier replacement.
		 */
		public void addTokenReplacement(String token, String replacement){
			if(tokenReplacements == null){
				tokenReplacements = new HashMap<String, String>();
			}
			tokenReplacements.put(token, replacement);
		}
		
		public Map<String, String> getTokenReplacements(){
			return tokenReplacements;
		}
		public void setLeft(String left) {
			this.leftSideValue = left;
		}

		public String getLeft() {
			return leftSideValue;
		}

		public void setRight(String right) {
			this.rightSideValue = right;
		}

		public String getRight() {
			return rightSideValue;
		}

		public void setActivity(Class intent) {
			this.activityClass = intent;
		}

		public Class getActivity() {
			return activityClass;
		}

		public void setHtmlAssetName(String htmlAssetName) {
			this.htmlAssetName = htmlAssetName;
		}

		public String getHtmlAssetName() {
			return htmlAssetName;
		}

		public void setHtmlContent(String html) {
			this.htmlContent = html;
		}

		public String getHtmlContent() {
			return htmlContent;
		}

		public void setUrl(String url) {
			this.urlValue = url;
		}

		public String getUrl() {
			return urlValue;
		}
	}

	/**
	 * One row: label on the left, a one-line right value cut off with an ellipsis, and a chevron
	 * icon on the right.
	 */
	public static class ItemView extends RelativeLayout {

		AppCompatTextView leftText;
		AppCompatTextView rightText;
		ContentItem item;
		ImageView moreView;

		public ItemView(Context context) {
			super(context);

			RelativeLayout.LayoutParams leftLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);

            leftText = new AppCompatTextView(context);
			leftText.setTextSize(20);
			leftText.setTextColor(Color.BLACK);
			leftLayoutParams.setMargins(0, 10, 0, 10);
			leftLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            addView(leftText, leftLayoutParams);

			rightText = new AppCompatTextView(context);
			rightText.setTextSize(20);
			rightText.setLines(1);
			rightText.setEllipsize(TextUtils.TruncateAt.END);
			RelativeLayout.LayoutParams rightLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The large left margin leaves room for the label, so a long right value is shortened
			// with an ellipsis rather than covering it.
			rightLayoutParams.setMargins(340, 10, 0, 10);
			rightLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			addView(rightText, rightLayoutParams);

			// The 24dp icon size is converted to physical pixels for the current screen density.
			int moreIconWidth = (int) new DeviceUtil()
					.convertDeviceIndependentToPhysical(context, 24);

			moreView = new ImageView(context);
			moreView.setImageResource(moreIconId);
			RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(
					moreIconWidth, moreIconWidth);
			viewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			viewParams.addRule(RelativeLayout.CENTER_VERTICAL);

			addView(moreView, viewParams);
		}

		/**
		 * Hides the right text when it is null. The chevron shows only if the row has one of the
		 * four targets that onItemClick checks.
		 */
		public void setItem(ContentItem item) {
			this.item = item;
			leftText.setText(item.getLeft());
			if (item.getRight() != null) {
				rightText.setVisibility(View.VISIBLE);
				rightText.setText(item.getRight());
			} else {
				rightText.setVisibility(View.GONE);
			}

			if (item.getActivity() == null
					&& item.getHtmlAssetName() == null
					&& item.getHtmlContent() == null
					&& item.getUrl() == null) {
				moreView.setVisibility(View.GONE);
			} else {
				moreView.setVisibility(View.VISIBLE);
			}
		}
	}

	public static class ItemListAdapter extends ArrayAdapter<ContentItem> {

		Context context;
		List<ContentItem> list;

		public ItemListAdapter(Context context, List<ContentItem> list) {
			// Passing -1 as the resource id is fine because getView is overridden and ArrayAdapter
			// never inflates a layout itself.
			super(context, -1, list);
			this.context = context;
			this.list = list;

		}

		@Override
		public int getCount() {
			// A null list gives zero rows instead of asking ArrayAdapter for a count.
			if (list == null) {
				return 0;
			}
			return super.getCount();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ContentItem item = getItem(position);
			ItemView view = null;

			// Reuses a recycled row only if it is an ItemView; any other view is replaced with a
			// new one.
			if (convertView != null && convertView instanceof ItemView) {
				view = (ItemView) convertView;
			} else {
				view = new ItemView(context);
			}
			view.setItem(item);
			return view;
		}
	}

	/**
	 * Shows one HTML page. The source is chosen in this order: asset name, then URL extra, then
	 * the CONTENT extra.
	 */
	public static class HtmlActivity extends InfoBaseActivity {
		public static final String ASSET_NAME = "asset";
		public static final String TITLE = "title";
		public static final String CONTENT = "content";
		public static final String URL = "url";
		public static final String TOKEN_REPLACEMENTS = "tokenMap";
		private static final String EULA_DISCLAIMER = "Eula_Disclaimer.htm";
		private static final int VIEW_ID_SCROLL_TO_BOTTOM = 111;
		private ImageButton scrollToBottomButton;

		private WebView webView;
	    private String assetName;

		@SuppressLint("NewApi")
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			Log.i(getClass().getSimpleName(), "onCreate");
			super.onCreate(savedInstanceState);

			Intent intent = getIntent();
            // Needs the starting intent to carry extras, because getExtras() is dereferenced
            // directly; each key inside is optional.
            assetName = (String) intent.getExtras().get(ASSET_NAME);
			String html = (String) intent.getExtras().get(CONTENT);
			String title = (String) intent.getExtras().get(TITLE);
			String url = (String) intent.getExtras().get(URL);
			// Unchecked cast; the extra is expected to be the Map placed by the list activity.
			Map<String, String> tokenReplacements = (Map<String, String>) intent
					.getExtras().get(TOKEN_REPLACEMENTS);

		    if (title != null) {
				setTitle(title);
			}

			FrameLayout layout = new FrameLayout(this);

			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);

			webView = new WebView(this);
			webView.getSettings().setJavaScriptEnabled(true);
			// Lets page scripts call WebAppInterface as "android", which the EULA page uses to
			// accept or decline.
			webView.addJavascriptInterface(new WebAppInterface(this), "android");

			// mailto links open an email app; other links load in the web view
			webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Any mailto link opens an email chooser addressed to a fixed recipient, not
                    // the address in the link.
                    if (url.startsWith("mailto:")) {
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@vendor.example", null));
                        startActivity(Intent.createChooser(intent, "Send email..."));
                        return true;
                    } else{
                        return false;
                    }
                }

            });

			// The asset's text, after token replacement, replaces any CONTENT extra that was
			// passed.
			if (assetName != null) {
				html = getContent(assetName);
				html = updateContent(html, tokenReplacements);
			}

            // Help pages load by file URL so their relative links resolve. The mailto client is
            // swapped for a plain WebViewClient, so mailto links are not handled there.
            if(assetName != null && assetName.contains(MY_WEB_HELP_HTM)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    webView.getSettings().setAllowFileAccessFromFileURLs(true);
                    webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
                }
                webView.setWebViewClient(new WebViewClient());
                webView.loadUrl("file:///android_asset/" + assetName);
            } else {
                // FAQ.htm also loads by URL, so the token replacements applied above are not used
                // for it.
                if ("FAQ.htm".equals(assetName)) {
                    webView.loadUrl("file:///android_asset/" + assetName);
                } else {
                    try {
                        if (url != null) {
                            webView.loadUrl(url);
                        } else {
                            // The asset base URL lets relative asset paths resolve. Plus signs
                            // become spaces, and ™ and ® become entities; for example, "A+B™"
                            // becomes "A B&trade;".
                            webView.loadDataWithBaseURL(
                                    "file:///android_asset/",
                                    html.replaceAll("\\+", " ")
                                            .replaceAll("\u2122", "&trade;")
                                            .replaceAll("\u00AE", "&reg;"),
                                    "text/html", "utf-8", null);
                        }
                    } catch (Exception e) {
                        // If any exception occurs, the HTML is loaded again without the
                        // substitutions.
                        webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
                    }
                    // Vertical centring is applied only to pages loaded on this branch.
                    layoutParams.gravity = Gravity.CENTER_VERTICAL;
                }
            }

			layout.addView(webView, layoutParams);

			layout.setBackgroundColor(Color.argb(255, 255, 255, 255));

			// The EULA page gets an overlay button that pages down.
			if (assetName != null && assetName.equalsIgnoreCase(EULA_DISCLAIMER) ) {

				scrollToBottomButton = new ImageButton(this);
				scrollToBottomButton.setId(VIEW_ID_SCROLL_TO_BOTTOM);
				scrollToBottomButton.setImageResource(R.drawable.scroll_to_down);
				scrollToBottomButton.setBackgroundColor(getResources().getColor(android.R.color.transparent));
				scrollToBottomButton.setPadding(0, 0, 0, 0);

				scrollToBottomButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// true makes pageDown jump straight to the bottom instead of moving one
						// page.
						webView.pageDown(true);

					}
				});
				scrollToBottomButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

				//for accessibility
				scrollToBottomButton.setContentDescription("scrollToBottomButton");

				// The size and margins are raw pixels, and the button is pinned to the bottom-end
				// corner over the WebView.
				FrameLayout.LayoutParams scrollToBottomButtonLayoutParams = new FrameLayout.LayoutParams(80, 80);
				scrollToBottomButtonLayoutParams.setMargins(0, 0, 10, 50);
				scrollToBottomButtonLayoutParams.gravity = Gravity.BOTTOM | Gravity.END;
				layout.addView(scrollToBottomButton, scrollToBottomButtonLayoutParams);
			}

			setContentView(layout);
		}

		String updateContent(String html, Map<String, String> tokenReplacements) {

			if (tokenReplacements == null) {
				return html;
			}

			String updatedHtml = html;
			for (Map.Entry<String, String> entry : tokenReplacements.entrySet()) {
				updatedHtml = updatedHtml.replaceAll(entry.getKey(),
						entry.getValue());
			}

			return updatedHtml;
		}

		/**
		 * Reads the whole asset as UTF-8. If the asset can't be read, the exception message is
		 * returned and shown as the page text.
		 */
		String getContent(String htmlAssetName) {

			String html = "";
			try {

				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				InputStream assetInputStream = getAssets().open(htmlAssetName);

				StreamToFileWriter writer = new StreamToFileWriter();
				writer.write(assetInputStream, byteArrayOutputStream);

				html = byteArrayOutputStream.toString("utf-8");

			} catch (UnsupportedEncodingException e) {
				html = e.getMessage();
			} catch (IOException e) {
				html = e.getMessage();
			}
			return html;
		}

		/**
		 * Stores that the user has been asked about the EULA.
		 */
		private void markAskedAboutEula() {
			// Set to true when the user accepts.
			PrefUtil.setValue(this, "eula_show_needed_key", true);
		}

		/**
		 * Stores that the user declined the EULA.
		 */
		private void markDeclinedEula() {
			PrefUtil.setValue(this, "eula_decline_key", true);
		}

		@Override
		public void onBackPressed() {
			// Back is ignored on the EULA page, so the user can leave only through the page's
			// accept or decline calls.
			if ( assetName == null || assetName != null && !assetName.equalsIgnoreCase(EULA_DISCLAIMER) ) {
				super.onBackPressed();
			}
		}

		/**
		 * Bridge exposed to the page's JavaScript as "android".
		 */
		private class WebAppInterface {
			/**
			 * The hosting activity, cast to Activity so the callbacks can close it.
			 */
			private Context mContext;

			/**
			 * Instantiate the interface and set the context
			 */
			public WebAppInterface(Context context) {
				mContext = context;
			}

			/**
			 * Called by the page when the user accepts the agreement.
			 */
			@JavascriptInterface
			public void acceptAgreement(String body) {
				// The body argument is not used. WebView calls these methods on a background
				// thread, not the UI thread.
				markAskedAboutEula();
				((Activity) mContext).finish();
			}
			/**
			 * Called by the page when the user declines the agreement.
			 */
			@JavascriptInterface
			public void declineAgreement(String body) {
				markDeclinedEula();
				((Activity) mContext).finish();
			}
		}

	}

}
