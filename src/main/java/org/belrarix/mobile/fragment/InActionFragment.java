/*
 * Puts NewsListFragment into In Action mode by setting isInAction in both constructors; all other
 * behaviour is inherited.
 */
package org.belrarix.mobile.fragment;

import android.annotation.SuppressLint;

/**
 * The In Action list: a NewsListFragment in In Action mode, sharing its static lists and flags.
 */
@SuppressLint("ValidFragment")
public class InActionFragment extends NewsListFragment {

	public InActionFragment() {
		isInAction = true;
	}

	public InActionFragment(boolean creationByhome) {
		super(creationByhome);
		isInAction = true;
	}

}
