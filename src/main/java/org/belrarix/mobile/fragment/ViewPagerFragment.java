/*
 * Activity that pages through detail fragments with swipes, one per item, built from static lists
 * held by PublicationsFragment, ZeroHungerFragment and NewsListFragment. Intent extras choose the
 * source. The publications flag is checked first, then zero hunger, otherwise news or in-action
 * items. LIST_INDEX picks the first page shown. Titles go into a custom action bar view through
 * the overridden setTitle, and the home button closes the activity.
 */
package org.belrarix.mobile.fragment;

import android.app.ActionBar;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.widget.TextView;

import java.util.List;
import java.util.Vector;

import org.belrarix.mobile.R;
import org.belrarix.mobile.adapter.PagerAdapter;
import org.belrarix.mobile.bean.NewsBean;
import org.belrarix.mobile.bean.PublicationsBean;
import org.belrarix.mobile.bean.ZeroHungerBean;
import org.belrarix.mobile.constant.DesignConstants;
import org.belrarix.mobile.utils.AndroidUtil;

/*
 * View Pager to scroll through news using a swipe gesture
 */
public class ViewPagerFragment extends FragmentActivity {
	
	private PagerAdapter mPagerAdapter;
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.viewpager_layout);
		// The lists are read once at creation, so the pages reflect their contents at that moment.
		List<PublicationsBean> pubsBeans = PublicationsFragment.lastPublications;
		List<ZeroHungerBean> zeroHungerBeans = ZeroHungerFragment.latestZeroHungerNews;
		// Must be set before any setTitle call, since setTitle uses it to apply the font.
		context = this.getApplicationContext();
		ActionBar actionBar = super.getActionBar();

        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        // Every missing extra defaults to false, which leads to the plain news branch.
        boolean isInAction = super.getIntent().getBooleanExtra("KEY_IS_IN_ACTION", false);
		boolean isInPublications =  super.getIntent().getBooleanExtra("KEYS_IN_PUBLICATIONS", false);
		boolean isZeroHungerNews =  super.getIntent().getBooleanExtra("KEYS_ZERO_HUNGER", false);
		List<NewsBean> newsBeans = null;
		if (!isInAction)
			newsBeans = NewsListFragment.latestNewsInserted;
		else 
			newsBeans = NewsListFragment.latestInAction;
		// Defaults to the first page; ViewPager limits an out-of-range index to the valid pages,
		// so with 5 pages an index of 7 opens page 4.
		int index = super.getIntent().getIntExtra("LIST_INDEX", 0);
		List<Fragment> fragments = new Vector<Fragment>();
		if (isInPublications) { 
			//Show resources
			this.setTitle(this.getResources().getString(R.string.defaultPublicationsTitle));
			if (pubsBeans != null) {
				for(PublicationsBean pub : pubsBeans) {
					DetailPublicationFragment detailFragment = new DetailPublicationFragment(pub);
					fragments.add(detailFragment);
				}
			}
		} else if (isZeroHungerNews) {
			//show Zero Hunger
			if (zeroHungerBeans != null) {
				// This branch calls setTitle nowhere, so no title text is set for zero hunger
				// pages.
				for(ZeroHungerBean zHungerNews : zeroHungerBeans) {
					DetailZeroHungerNewsFragment detailFragment = new DetailZeroHungerNewsFragment(zHungerNews);
					fragments.add(detailFragment);
				}
			}
		}else {
			//Show News or In Action			
			if (isInAction)
				this.setTitle(this.getResources().getString(R.string.in_action));
			else 
				this.setTitle(this.getResources().getString(R.string.defaultNewsTitle));
			// A null source list gives a pager with no pages.
			if (newsBeans != null) {
				for(NewsBean news : newsBeans) {
					DetailNewsFragment detailFragment = new DetailNewsFragment(news, isInAction);
					fragments.add(detailFragment);
				}
			}
		}
		this.initialisePaging(fragments, index);
	}
	
	@Override
	public void setTitle(CharSequence title) { 
		// Each call sets the custom view again and then finds the title by id in the activity.
		super.getActionBar().setCustomView(R.layout.action_bar_layout);
		TextView titleView = (TextView) super.findViewById(R.id.actionBarTitle);
		titleView.setText(title);
		// Padding is in pixels: 150 on the left on xlarge screens, otherwise 300 on the left and
		// 100 on the right.
		if ((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			titleView.setPadding(150,	0, 0, 0);
		} else {
			titleView.setPadding(300,	0, 100, 0);
		}
		AndroidUtil.setFont(titleView, this.context, null, DesignConstants.FONT_SIZE_TITLE, DesignConstants.FONT_DEFAULT_COLOR, false);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) { 
		switch (item.getItemId()) {
			case android.R.id.home:
				// Closing the activity returns to whatever screen started it.
				this.finish();
				return true;
			default:
            	return super.onOptionsItemSelected(item);
		}
	}
	
	/*
	 * Sets up the pager with the detail fragments
	 */
	private void initialisePaging(List<Fragment> fragments, int index) {
		// The framework FragmentManager is used, matching the android.app.Fragment pages in the
		// list.
		this.mPagerAdapter = new PagerAdapter(super.getFragmentManager(), fragments);
		ViewPager pager = (ViewPager)super.findViewById(R.id.viewpager);
		pager.setAdapter(this.mPagerAdapter);
		pager.setCurrentItem(index);
	}

}
