/*
 * Shows the language names from a string array in a list. Tapping one while the network is up
 * switches the app locale and clears the static news, event, publication, favourite and vacancy
 * caches held by other fragments, so those lists reload in the new language. It then sends a Back
 * press to the activity to leave the screen. Offline, a toast is shown and nothing changes.
 */
package org.belrarix.mobile.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import org.belrarix.mobile.R;
import org.belrarix.mobile.adapter.LanguageRowAdapter;
import org.belrarix.mobile.constant.Constants;
import org.belrarix.mobile.utils.AndroidUtil;
import org.belrarix.mobile.utils.AppUtil;

public class LanguageFragment extends Fragment {
	private Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_layout_language_selection, container, false);
		// The application context, not the activity, is handed to the adapter and to setLocale.
		context = super.getActivity().getApplicationContext();

		ListView listview = (ListView) view.findViewById(R.id.languageListView);
		String[] languages = getResources().getStringArray(R.array.languages_array);
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < languages.length; i++) {
			list.add(languages[i]);
		}
		LanguageRowAdapter adapter = new LanguageRowAdapter(context, languages);
		listview.setAdapter(adapter);

		final Activity mainActivity = super.getActivity();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (AndroidUtil.isNetworkConnected(mainActivity)) {
					// The item comes from LanguageRowAdapter and is cast to String, so the adapter
					// has to return the language name shown in the row.
					String language = (String) parent.getItemAtPosition(position);
					String lang = AppUtil.languageToLocale(language);
					AppUtil.setLocale(lang, context, true);
					// Clear the cached lists so they are reloaded in the new language
					NewsListFragment.latestInAction = null;
					NewsListFragment.latestNewsInserted = null;
					ZeroHungerFragment.latestZeroHungerNews = null;
					PublicationsFragment.lastPublications = null;
					EventsFragment.upcomingEvents = null;
					FavouritesFragment.favourites = null;
					VacanciesFragment.upcomingVacancies = null;
					// A down event followed by an up event makes the activity handle a complete
					// Back key press, as if the user had pressed it.
					mainActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
					mainActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				} else {
					Toast.makeText(mainActivity, getResources().getString(R.string.no_internet),Constants.TOAST_DURATION).show();
				}

			}
		});

		return view;
	}
}
