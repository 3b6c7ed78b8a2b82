/*
 * Supplies the pages of a swipeable tab pager: getCount reports eight tabs and getItem turns a tab
 * position into a new fragment of the matching section.
 */
package org.belrarix.mobile.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import org.belrarix.mobile.constant.Constants;
import org.belrarix.mobile.fragment.EventsFragment;
import org.belrarix.mobile.fragment.FavouritesFragment;
import org.belrarix.mobile.fragment.InActionFragment;
import org.belrarix.mobile.fragment.LanguageFragment;
import org.belrarix.mobile.fragment.NewsListFragment;
import org.belrarix.mobile.fragment.PublicationsFragment;
import org.belrarix.mobile.fragment.VacanciesFragment;
import org.belrarix.mobile.fragment.ZeroHungerFragment;

/**
 * Provide the relevant {@link Fragment} for a particular tab.
 */
public class FragmentPageAdapter extends FragmentPagerAdapter {

    //increment if future releases have additional Tabs
    public int NUM_TABS = 8;
    public Fragment fragment = null;

    public FragmentPageAdapter(FragmentManager manager) {
	    super(manager);
    }
	
	/**
	 * A new fragment is created on each call; FragmentPagerAdapter only calls this when the
	 * fragment manager does not already hold the page for that position.
	 */
	@Override
	public Fragment getItem(int index) {
        Fragment fragment;
        switch (index) {
            // The case labels are the position constants from Constants; the six content sections
            // are built with false, while favourites and language take no argument.
            case Constants.LIST_ITEM_LATEST_POSITION:
                //News
                fragment = new NewsListFragment(false);
                break;
            case Constants.LIST_ITEM_INACTION_POSITION:
                //In action
                fragment = new InActionFragment(false);
                break;
            case Constants.LIST_ITEM_ZERO_HUNGHER_POSITION:
                //Zero Hunger
                fragment = new ZeroHungerFragment(false);
                break;
            case Constants.LIST_ITEM_EVENTS_POSITION:
                //Events
                fragment = new EventsFragment(false);
                break;
            case Constants.LIST_ITEM_PUBLICATIONS_POSITION:
                //Publications
                fragment = new PublicationsFragment(false);
                break;
            case Constants.LIST_ITEM_VACANCIES_POSITION:
                //Vacancies
                fragment = new VacanciesFragment(false);
                break;
            case Constants.LIST_ITEM_FAVOURITES_POSITION:
                //Favourites
                fragment = new FavouritesFragment();
                break;
            case Constants.LIST_ITEM_LANGUAGE_POSITION:
                //Language preference
                fragment = new LanguageFragment();
                break;
            // Any index matching none of the eight positions yields null.
            default:
                fragment = null;
                break;
        }
		return fragment;
	}

	@Override
	public int getCount() {
		// The pager asks for positions 0 to NUM_TABS - 1, so each of those needs a matching case
		// in getItem, or getItem returns null for it.
		return NUM_TABS;
	}

}
