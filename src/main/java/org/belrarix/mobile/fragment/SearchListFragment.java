/*
 * Shows news search results for a keyword as a table of rows, each hosting a RowFragment, and
 * opens a DetailNewsFragment when a row is tapped. Without a network connection the results come
 * from DatabaseUtil.searchOffline. Otherwise a GET goes to the NEWS_SEARCH endpoint with the
 * locale and the encoded keyword, and a JSON array reply is mapped with Gson. Every result path
 * ends in populateLatestNewsUI, which stores the list in searchedNews, so a recreated view redraws
 * it without searching again. The spinner, HTTP client and response handler are fields from
 * GenericFragment shared with the callbacks.
 */
package org.belrarix.mobile.fragment;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.belrarix.mobile.MainActivity;
import org.belrarix.mobile.R;
import org.belrarix.mobile.bean.SearchedNewsBean;
import org.belrarix.mobile.constant.Constants;
import org.belrarix.mobile.constant.DesignConstants;
import org.belrarix.mobile.utils.AndroidUtil;
import org.belrarix.mobile.utils.DatabaseUtil;
import org.belrarix.mobile.utils.Util;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint( "ValidFragment" )
public class SearchListFragment extends GenericFragment
{
	public static final String			ITEM_NAME		= "itemName";
	public static final String			ITEM_POSITION	= "itemPosition";
	/**
	 * Last list shown. When null or empty, onCreateView searches again; otherwise the list is
	 * redrawn directly.
	 */
	private List<SearchedNewsBean>	searchedNews;
	private Context						context;
	private boolean						asToBeInsert	= true;
	private View						view;
	private TableLayout					innerTable;
	private String						keyword;

	public SearchListFragment()
	{
		super();
	}

	/**
	 * The keyword is also kept in the field, so the first onCreateView does not need to read the
	 * arguments.
	 */
	public SearchListFragment(String keyword)
	{
		super();
		this.keyword = keyword;
		// Kept in the arguments, so a fragment that the system recreates searches it again.
		Bundle arguments = new Bundle();
		arguments.putString("keyword", keyword);
		setArguments(arguments);
	}

	public View onCreateView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState)
	{
		// Inflate
		// the
		// layout
		// for
		// this
		// fragment
		view = inflater.inflate(R.layout.fragment_layout_search_list, container, false);
		context = super.getActivity().getApplicationContext();
		// The argument is read only when the field is empty, as for an instance rebuilt through
		// the no-argument constructor.
		if (keyword == null && getArguments() != null)
			keyword = getArguments().getString("keyword");
		super.getActivity().getActionBar().setNavigationMode(8);

		if (searchedNews != null && searchedNews.size() != 0)
		{
			populateLatestNewsUI(searchedNews);
		}
		else
		{
			// The spinner starts before either search branch, and whichever path delivers the
			// result stops it.
			spinner = AndroidUtil._startSpinner(view, spinner);
			if (!AndroidUtil.isNetworkConnected(context))
			{
				searchedNews = DatabaseUtil.searchOffline(keyword, context);
				populateLatestNewsUI(searchedNews);
				AndroidUtil._stopSpinner(spinner);
			}
			else
			{
				client = new AsyncHttpClient();
				// The URL takes the shape NEWS_SEARCH/<locale>/?freetext=<keyword>. For example,
				// locale ar and keyword rice prices give the suffix /ar/?freetext=rice+prices,
				// because URLEncoder turns spaces into plus signs and escapes other reserved
				// characters.
				StringBuilder serviceUrl = new StringBuilder(endpointsLoader.getProperties("NEWS_SEARCH"));
				serviceUrl.append("/").append(AndroidUtil.getLocale(super.getActivity().getApplicationContext()));
				serviceUrl.append("/");
				serviceUrl.append("?");
				try
				{
					serviceUrl.append("freetext").append("=").append(URLEncoder.encode(keyword, "utf-8"));
				}
				catch (UnsupportedEncodingException e1)
				{
					e1.printStackTrace();
				}
				client.setMaxRetriesAndTimeout(Constants.MAX_CONNEXTION_RETRIES, 10);
				// Util.getAbsoluteUrl is applied to the finished URL before the request is sent.
				client.get(Util.getAbsoluteUrl(serviceUrl.toString()), responseHandler = new JsonHttpResponseHandler()
				{

					@Override
					public void onFailure(Throwable t, JSONObject jsonObject)
					{
						// The spinner is stopped before the isResumed check, so it stops on
						// failure even when nothing else happens.
						AndroidUtil._stopSpinner(spinner);
						// Once the user has left this screen, or its activity has saved its state,
						// the failure is not shown and nothing is popped.
						if (!isResumed())
							return;
						Toast.makeText(SearchListFragment.this.context, getResources().getString(R.string.no_service), Constants.TOAST_DURATION_LONG).show();
						// Leaves the search screen by popping the back stack at once.
						getFragmentManager().popBackStackImmediate();
					}

					@Override
					public void onSuccess(org.json.JSONObject response)
					{
						// A JSON object reply counts as no results: the null list makes
						// populateLatestNewsUI show the no-results label.
						populateLatestNewsUI(null);
						AndroidUtil._stopSpinner(spinner);
					}

					@Override
					public void onSuccess(org.json.JSONArray response)
					{
						SearchedNewsBean bean;
						String entry;

						List<SearchedNewsBean> news = new ArrayList<SearchedNewsBean>();
						// Stops at the smaller of entriesToDisplaySearch() and the array length.
						// For example, a limit of 20 with 35 results keeps the first 20, and 5
						// results keeps all 5.
						for (int rowCounter = 0; rowCounter < entriesToDisplaySearch() && rowCounter < response.length(); rowCounter++)
						{
							try
							{
								// Each entry is turned back into JSON text and mapped onto
								// SearchedNewsBean by Gson. An entry that fails to read is
								// skipped, so the list can be shorter than the loop count.
								entry = response.get(rowCounter).toString();
								JsonElement mJson = new JsonParser().parse(entry);
								Gson gson = new Gson();
								bean = gson.fromJson(mJson, SearchedNewsBean.class);
								news.add(bean);
							}
							catch (JSONException e)
							{
								e.printStackTrace();
							}
						}

						populateLatestNewsUI(news);
						AndroidUtil._stopSpinner(spinner);
					};
				});
			}
		}
		return view;
	}

	@Override
	public int entriesToDisplaySearch()
	{
		return super.entriesToDisplaySearch();
	}

	/**
	 * Called on the main thread from onCreateView or the HTTP callbacks. The outer
	 * NullPointerException catch covers the case where the activity or view has gone.
	 */
	private void populateLatestNewsUI(List<SearchedNewsBean> news)
	{
		searchedNews = news;
		try
		{

			// GETTING CONTEXT FROM ACTIVITY
			Context context = super.getActivity().getApplicationContext();
			if (searchedNews != null && !searchedNews.isEmpty())
			{
				// LATEST NEWS
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

				innerTable = new TableLayout(context);
				innerTable.setLayoutParams(params);
				FragmentManager fragmentManager = getFragmentManager();
				for (int i = 0; i < searchedNews.size(); i++)
				{

					TableRow tableRow = new TableRow(context);
					tableRow.setLayoutParams(params);
					// Each row gets its own id, so the RowFragment can be placed into it with
					// replace, and the click listener reads the id back.
					tableRow.setId(i + Constants.ID_SUFFIX_SEARCH_ROW); // adding id to table
					tableRow.setBackgroundResource(R.drawable.row_borders);

					RowFragment rowFragment = new RowFragment(null, searchedNews.get(i).getTitle(), Constants.ROW_TYPE_SEARCH, searchedNews.get(i), true, tableRow, null, false, false);
					// commit only schedules the transaction. It runs after this method has added
					// the table to the view, so the container with this id can be found.
					fragmentManager.beginTransaction().replace(tableRow.getId(), // id
					// of
					// the
					// layout
					// where
					// fragment
					// should
					// be
					// loaded
					rowFragment).commit();

					tableRow.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// Resetting every row's background also drops the row_borders drawable
							// set above; the tapped row is then highlighted light gray.
							for (int i = 0; i < innerTable.getChildCount(); i++)
							{

								View child = innerTable.getChildAt(i);
								if (child instanceof TableRow)
								{
									TableRow row = (TableRow) child;
									row.setBackgroundColor(Color.TRANSPARENT);
								}
							}
							v.setBackgroundColor(Color.LTGRAY);

							// The tapped row's id minus 10000 is used as its index in
							// searchedNews.
							DetailNewsFragment detailFragment = new DetailNewsFragment(searchedNews.get(v.getId() - 10000), false);

							((MainActivity) getActivity()).setTitle(R.string.defaultNewsTitle);

							FragmentManager fragmentManager = getFragmentManager();
							AndroidUtil.replaceFragmentToStackWithFastFadeInEffect(fragmentManager, R.id.content_frame, detailFragment, DetailNewsFragment.class.getName());
						}
					});

					// adding the table row to the table
					innerTable.addView(tableRow);
				}

				// Shrinkable columns let long titles wrap instead of pushing the table past the
				// screen width.
				innerTable.setShrinkAllColumns(true);

				LinearLayout tableLatestNewsContainer = (LinearLayout) view.findViewById(R.id.tableSearchedNewsContainer);

				tableLatestNewsContainer.addView(innerTable);

				// REMOVING PROGRESS BAR
				LinearLayout progressBarContainer = (LinearLayout) view.findViewById(R.id.progressBarContainer);
				progressBarContainer.setVisibility(View.GONE);

				tableLatestNewsContainer.setVisibility(View.VISIBLE);
				// END - LATEST NEWS

				LinearLayout latestNewsContainer = (LinearLayout) view.findViewById(R.id.searchedNewsContainer);
				latestNewsContainer.setVisibility(View.VISIBLE);
			}
			else
			{
				// For a null or empty list, earlier rows are removed and a centered no-results
				// label takes their place.
				LinearLayout tableLatestNewsContainer = (LinearLayout) view.findViewById(R.id.tableSearchedNewsContainer);
				try
				{
					tableLatestNewsContainer.removeAllViews();
				}
				catch (Exception e)
				{
				}

				TextView noResultsFound = new TextView(context);
				noResultsFound.setHeight(AndroidUtil.pixelFromDp(DesignConstants.HEIGHT_NO_RESULTS_FOUND, context));
				// The label is 330 dp wide on every screen size.
				noResultsFound.setWidth(AndroidUtil.pixelFromDp(330, context));
				noResultsFound.setGravity(Gravity.CENTER);
				noResultsFound.setText(R.string.no_results_found);
				AndroidUtil.setFont(noResultsFound, context, null, 17f, "#000000", false);

				LinearLayout progressBarContainer = (LinearLayout) view.findViewById(R.id.progressBarContainer);
				progressBarContainer.setVisibility(View.GONE);
				noResultsFound.setVisibility(View.VISIBLE);
				tableLatestNewsContainer.addView(noResultsFound);
				tableLatestNewsContainer.setVisibility(View.VISIBLE);

			}
		}
		catch (NullPointerException e)
		{
			// ends up here when leaving the fragment before fully loaded
		}

	}

	public boolean isAsToBeInsert()
	{
		return asToBeInsert;
	}

	public void setAsToBeInsert(boolean asToBeInsert)
	{
		this.asToBeInsert = asToBeInsert;
	}

}
