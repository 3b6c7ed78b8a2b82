/*
 * Shows the disclaimer. It inflates its own layout and hands that view to the WebViewFragment
 * superclass through saveViewInstance before the superclass's onCreateView runs. The content and
 * its isHtmlUrl flag go to the superclass constructor.
 */
package org.belrarix.mobile.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.belrarix.mobile.R;

@SuppressLint("ValidFragment")
public class DisclaimerFragment extends WebViewFragment{

	private boolean asToBeInsert = true;

	public DisclaimerFragment() {

	}

	public DisclaimerFragment(String content, boolean isHtmlUrl) {
		super(content, isHtmlUrl);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_layout_disclaimer, container, 
				false);
		super.saveViewInstance(view);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	public boolean isAsToBeInsert() {
		return asToBeInsert;
	}

	public void setAsToBeInsert(boolean asToBeInsert) {
		this.asToBeInsert = asToBeInsert;
	}
	
}
