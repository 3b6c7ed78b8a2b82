/*
 * Shows the favourites saved in the local database as a table of rows, each row hosting a child
 * fragment chosen by the favourite's bean type. onCreateView starts a spinner and posts
 * populateLatestNewsUI, which reloads the list and builds either a no-results message or the
 * table. Rows for news, publications and zero-hunger items highlight when tapped and open the
 * matching detail fragment in content_frame. removeRowFromTable uses the fragment manager stored
 * by populateLatestNewsUI, so it needs a non-empty population to have run first.
 */
package org.belrarix.mobile.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.List;

import org.belrarix.mobile.MainActivity;
import org.belrarix.mobile.R;
import org.belrarix.mobile.bean.EventBean;
import org.belrarix.mobile.bean.NewsBean;
import org.belrarix.mobile.bean.PublicationsBean;
import org.belrarix.mobile.bean.VacanciesBean;
import org.belrarix.mobile.bean.ZeroHungerBean;
import org.belrarix.mobile.constant.Constants;
import org.belrarix.mobile.constant.DesignConstants;
import org.belrarix.mobile.utils.AndroidUtil;
import org.belrarix.mobile.utils.DatabaseUtil;
import org.belrarix.mobile.utils.Util;

public class FavouritesFragment extends GenericFragment {

	private TableLayout innerTable;
	public final static String ITEM_NAME = "itemName";
	public final static String ITEM_POSITION = "itemPosition";
	/**
	 * Static, mixed list of favourite beans; row click handlers read it when the tap happens, not
	 * when the row is built.
	 */
	public static List<Object> favourites;
	private View view;
	/**
	 * Application context, stored by onCreateView and used by every view built in
	 * populateLatestNewsUI.
	 */
	private static Context context;
	/**
	 * Set only in the non-empty branch of populateLatestNewsUI; removeRowFromTable relies on it.
	 */
	private FragmentManager fragmentManager;
	private boolean asToBeInsert = true;

	public FavouritesFragment() {
		// Empty constructor required for fragment subclasses
	}

	public List<Object> getFavourites() {
		return favourites;
	}

	public void setFavourites(List<Object> favourite) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The superclass view is created but discarded; this fragment inflates its own layout.
		super.onCreateView(inflater, container, savedInstanceState);

		view = inflater.inflate(R.layout.fragment_layout_favourites_list, container, false);

		context = super.getActivity().getApplicationContext();

		spinner = AndroidUtil._startSpinner(view, spinner);

		// Posting delays the database read and table building until after the view has been
		// returned.
		new Handler().post(new Runnable() {
			public void run() {

				populateLatestNewsUI();

				AndroidUtil._stopSpinner(spinner);
			}
		});

		return view;
	}

	@Override
	public int entriesToDisplay() {
		return super.entriesToDisplay();
	}

	// ideally this should be in another thread to avoid to block the ui
	public void populateLatestNewsUI() {

		// Each call reloads the whole list, so a re-populate reflects removals made since the last
		// one.
		favourites = DatabaseUtil.getFavourites(context);

		if (favourites == null || favourites.isEmpty()) {

			LinearLayout tableLatestNewsContainer = (LinearLayout) view.findViewById(R.id.tableFavouritesContainer);

			try {
				tableLatestNewsContainer.removeAllViews();
			} catch (Exception ex) {
			}

			TextView noResultsFound = new TextView(context);
			noResultsFound.setHeight(AndroidUtil.pixelFromDp(DesignConstants.HEIGHT_NO_RESULTS_FOUND, context));
			noResultsFound.setWidth(AndroidUtil.pixelFromDp(330, context));
			noResultsFound.setGravity(Gravity.CENTER);
			noResultsFound.setText(R.string.no_results_found);

			AndroidUtil.setFont(noResultsFound, context, null, 17, "#000000", false);

			LinearLayout progressBarContainer = (LinearLayout) view.findViewById(R.id.progressBarContainer);
			progressBarContainer.setVisibility(View.GONE);

			noResultsFound.setVisibility(View.VISIBLE);

			tableLatestNewsContainer.addView(noResultsFound);
			tableLatestNewsContainer.setVisibility(View.VISIBLE);

		} else {

			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			// A new table is built on every populate rather than reusing the previous one.
			innerTable = new TableLayout(context);
			innerTable.setLayoutParams(params);

			fragmentManager = getFragmentManager();

			for (int i = 0; i < favourites.size(); i++) {

				final TableRow row = new TableRow(context);
				row.setLayoutParams(params);

				// The row doubles as the container that the child fragment is placed into; for
				// example, the third favourite (i = 2) gets ID_SUFFIX_FAVOURITE_ROW + 2.
				row.setId(Constants.ID_SUFFIX_FAVOURITE_ROW + i);

				// sets the row border
				row.setBackgroundResource(R.drawable.row_borders);

				String imgUrl = "";
				String title = "";
				// Every branch below overwrites the initial row type.
				int rowType = Constants.ROW_TYPE_LATEST_NEWS;

				// Publications, zero-hunger items and vacancies are matched first. Anything else
				// must be a NewsBean or an EventBean, since the non-news case is cast to
				// EventBean.
				if (favourites.get(i) instanceof PublicationsBean) {

					imgUrl = Util.replacePERC_20(((PublicationsBean) favourites.get(i)).getImage());
					title = ((PublicationsBean) favourites.get(i)).getTitle();

					rowType = Constants.ROW_TYPE_PUBLICATIONS;

					RowFragmentPublications rowFragmentPub = new RowFragmentPublications(imgUrl, title,
							rowType, favourites.get(i), false, row, null, false);

					// Publication and zero-hunger row fragments are marked with isAFavourite. The
					// RowFragment rows below are given this fragment instead, which lets them call
					// back into removeRowFromTable.
					rowFragmentPub.isAFavourite = true;

					// commit only schedules the transaction, so it runs after this method has
					// added the row and attached innerTable to the layout.
					fragmentManager.beginTransaction().replace(row.getId(), rowFragmentPub).commit();
				} else if (favourites.get(i) instanceof ZeroHungerBean) {

					imgUrl = Util.replacePERC_20(((ZeroHungerBean) favourites.get(i)).getImageURL());
					title = ((ZeroHungerBean) favourites.get(i)).getTitle();

					rowType = Constants.ROW_TYPE_ZERO_HUNGER;

					RowFragmentZeroHunger rowFragmentZeroHunger = new RowFragmentZeroHunger(imgUrl, title,
							rowType, favourites.get(i), false, row, null, false, false);

					rowFragmentZeroHunger.isAFavourite = true;

					fragmentManager.beginTransaction().replace(row.getId(), rowFragmentZeroHunger).commit();

				} else if (favourites.get(i) instanceof VacanciesBean) {

					title = ((VacanciesBean) favourites.get(i)).getTitle();

					rowType = Constants.ROW_TYPE_FAVOURITES_VACANCY;

					RowFragment rowFragmentVacancy = new RowFragment(imgUrl, title, rowType,
							favourites.get(i), false, row, this, false, false);

					fragmentManager.beginTransaction().replace(row.getId(), rowFragmentVacancy).commit();

				} else {

					if (favourites.get(i) instanceof NewsBean) {
						imgUrl = Util.replacePERC_20(((NewsBean) favourites.get(i)).getImageURL());
					} else {
						imgUrl = null;
					}

					if (favourites.get(i) instanceof NewsBean) {
						title = ((NewsBean) favourites.get(i)).getTitle();
					} else {
						title = ((EventBean) favourites.get(i)).getTitle();
					}

					rowType = Constants.ROW_TYPE_FAVOURITES;

					// A favourite that is not a NewsBean is treated as an event and gets the event
					// row type.
					if (!(favourites.get(i) instanceof NewsBean)) {
						rowType = Constants.ROW_TYPE_FAVOURITES_EVENT;
					}

					RowFragment rowFragment = new RowFragment(imgUrl, title, rowType, favourites.get(i),
							false, row, this, false, false);

					fragmentManager.beginTransaction().replace(row.getId(), rowFragment).commit();
				}

				// events and vacancies get no onClick listener
				if (rowType == Constants.ROW_TYPE_LATEST_NEWS || rowType == Constants.ROW_TYPE_FAVOURITES
						|| rowType == Constants.ROW_TYPE_PUBLICATIONS || rowType == Constants.ROW_TYPE_ZERO_HUNGER) {

					row.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							boolean externalsite = false;

							// Every row of the table is cleared, and then the tapped one is
							// highlighted.
							for (int i = 0; i < innerTable.getChildCount(); i++) {

								View child = innerTable.getChildAt(i);

								if (child instanceof TableRow) {

									TableRow rowtemp = (TableRow) child;
									rowtemp.setBackgroundColor(Color.TRANSPARENT);
								}
							}

							v.setBackgroundColor(Color.LTGRAY);

							// The favourite index is the row id minus 100000; a row with id
							// 100003, for example, opens favourites.get(3).
							if (favourites.get(v.getId() - 100000) instanceof PublicationsBean) {

								DetailPublicationFragment detailFragmentPub = new DetailPublicationFragment(
										(PublicationsBean) favourites.get(v.getId()
												- 100000));
								((MainActivity) getActivity()).setTitle(R.string.defaultPublicationsTitle);

								FragmentManager fragmentManager = getFragmentManager();
								AndroidUtil.replaceFragmentToStackWithFadeInEffect(fragmentManager,
										R.id.content_frame, detailFragmentPub,
										DetailPublicationFragment.class.getName());

							} else if (favourites.get(v.getId() - 100000) instanceof ZeroHungerBean) {

								DetailZeroHungerNewsFragment detailFragmentFightHunger = new DetailZeroHungerNewsFragment(
										(ZeroHungerBean) favourites.get(v.getId()
												- 100000));
								((MainActivity) getActivity()).setTitle(R.string.fight_hungher);

								FragmentManager fragmentManager = getFragmentManager();
								AndroidUtil.replaceFragmentToStackWithFadeInEffect(fragmentManager,
										R.id.content_frame, detailFragmentFightHunger,
										DetailZeroHungerNewsFragment.class.getName());

							} else {

								// Only a NewsBean with a non-null link sets externalsite; events
								// reach DetailNewsFragment with false.
								if (favourites.get(v.getId() - 100000) instanceof NewsBean
										&& ((NewsBean) favourites.get(v.getId() - 100000))
												.getLink() != null) {
									externalsite = true;
								}

								DetailNewsFragment detailFragment = new DetailNewsFragment(favourites.get(v.getId()
										- 100000), externalsite);

								((MainActivity) getActivity()).setTitle(R.string.defaultNewsTitle);

								FragmentManager fragmentManager = getFragmentManager();
								AndroidUtil.replaceFragmentToStackWithFadeInEffect(fragmentManager,
										R.id.content_frame, detailFragment, DetailNewsFragment.class.getName());

							}
						}
					});
				}
				innerTable.addView(row);
			}
			// Shrinking every column lets long titles wrap within the screen width instead of
			// widening the table.
			innerTable.setShrinkAllColumns(true);

			LinearLayout tableLatestNewsContainer = (LinearLayout) view.findViewById(R.id.tableFavouritesContainer);
			tableLatestNewsContainer.addView(innerTable);

			LinearLayout progressBarContainer = (LinearLayout) view.findViewById(R.id.progressBarContainer);
			progressBarContainer.setVisibility(View.GONE);

			tableLatestNewsContainer.setVisibility(View.VISIBLE);

			// The outer favourites container is made visible only when at least one favourite
			// exists.
			LinearLayout latestNewsContainer = (LinearLayout) view.findViewById(R.id.favouritesContainer);
			latestNewsContainer.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * The fade-out removal uses the manager stored by populateLatestNewsUI; it is null if that
	 * method has only ever found no favourites.
	 */
	public void removeRowFromTable(Fragment selectedFragment) {
		AndroidUtil.removeFragmentToStackWithFastFadeOutEffect(fragmentManager, selectedFragment);
	}

	/**
	 * Not read inside this class; it is exposed only through these accessors.
	 */
	public boolean isAsToBeInsert() {
		return asToBeInsert;
	}

	public void setAsToBeInsert(boolean asToBeInsert) {
		this.asToBeInsert = asToBeInsert;
	}

}
