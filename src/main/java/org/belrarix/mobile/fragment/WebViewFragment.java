package org.belrarix.mobile.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.belrarix.mobile.R;
import org.belrarix.mobile.utils.AndroidUtil;

/*
 * Fragment showing a URL or HTML content in a WebView
 */
@SuppressLint("ValidFragment")
public class WebViewFragment extends Fragment{
	

	/**
	 * Fragment variables
	 */
	private WebView webView;
	private String content;
	private boolean isUrl;
	private View view;

	/**
	 * Constructor
	 */
	public WebViewFragment() {
	}
	
	/**
	 * Constructor by specifying the content to show
	 * 
	 * @param content URL or HTML content
	 * @param isUrl true if content is a URL
	 */
	public WebViewFragment(String content, boolean isUrl) {
		this.content = content;
		this.isUrl = isUrl;
	}

	/**
	 * To keep the View instance
	 */
	public void saveViewInstance(View view) {
		// Must be called before onCreateView, which inflates nothing and looks up
		// R.id.disclaimerWebView in this view.
		this.view = view;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i(null, "URL " + this.content);
		webView = (WebView) this.view.findViewById(R.id.disclaimerWebView);
		if (isUrl) {
			// Keeps link navigation inside the WebView.
			webView.setWebViewClient(new WebViewClient());
			webView.setInitialScale(AndroidUtil
					.getScale(super.getActivity().getApplicationContext()));
			webView.getSettings().setBuiltInZoomControls(true);
			webView.loadUrl(this.content);
		} else {
			// Raw HTML is loaded with no base URL.
			webView.loadDataWithBaseURL(null, this.content,
					"text/html", "utf-8", null);
		}
		return view;
	}

}
