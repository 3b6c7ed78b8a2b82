/*
 * Builds one list row per vacancy, showing its close date, title, category, number and duty
 * station, with share, favourite, preview and download actions. The constructor marks beans
 * already stored as favourites. getView inflates a row, sizes it and its fonts by screen size
 * class, and wires click listeners that close over that row's bean. Favourite clicks go through
 * favIt, which toggles the database entry and restyles the button recorded for that position.
 * Download clicks set fileName and start DownloadFileFromURL, which saves the file to external
 * storage behind a progress dialog and then asks another app to open it; other links open in the
 * Google Docs viewer.
 */
package org.belrarix.mobile.adapter;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.belrarix.mobile.MainActivity;
import org.belrarix.mobile.R;
import org.belrarix.mobile.bean.VacanciesBean;
import org.belrarix.mobile.constant.Constants;
import org.belrarix.mobile.constant.DesignConstants;
import org.belrarix.mobile.utils.AndroidUtil;
import org.belrarix.mobile.utils.AppUtil;
import org.belrarix.mobile.utils.DatabaseUtil;

public class VacanciesRowAdpater extends ArrayAdapter<String> {
	/**
	 * Name the next download is saved under, without extension; the download click sets it just
	 * before it builds a task.
	 */
	private String fileName;
	private final Context context;
	private final List<VacanciesBean> vacancies;
	private final Typeface font;
	private final Resources resources;
	private MainActivity activity;
	/**
	 * Latest favourite button per row position; getView replaces the entry each time a row is
	 * inflated, so favIt restyles the button of the most recently built row at that position.
	 */
	private Map<Integer, Button> favouriteButtons = new HashMap<Integer, Button>();
	private boolean creationByhome = true;
	/**
	 * Last clicked title, preview or download view, shared by all rows; a finished download clears
	 * the background of whichever view it holds at that moment.
	 */
	private View view, viewSelected;

	public VacanciesRowAdpater(Context context, List<VacanciesBean> vacancies, Resources resources, MainActivity activity, boolean creationByhome) {
		// The adapter's count comes from this array's length, filled with nulls, while row content
		// is read from vacancies by position; three vacancies give a count of 3 and positions 0 to
		// 2.
		super(context, R.layout.row_layout_vacancy, new String[vacancies.size()]);
		this.context = context;
		this.vacancies = vacancies;
		this.resources = resources;
		this.activity = activity;
		this.creationByhome = creationByhome;
		context.getAssets();
		font = Typeface.DEFAULT;
		// Flags each bean whose uid is stored as a favourite, so getView can draw the selected
		// icon without a database query per row.
		for (VacanciesBean vacancy : vacancies)
			if (DatabaseUtil.isFavourite(context, vacancy.getUid()))
				vacancy.setFavourite(true);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int rowIndex = position;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and convertView is not reused, so each listener
		// below belongs to this row's own bean and views.
		view = inflater.inflate(R.layout.row_layout_vacancy, parent, false);
		final VacanciesBean vacancyBean = vacancies.get(position);
		final LinearLayout layout = (LinearLayout) view.findViewById(R.id.option);
		/** close date event circle */
		final TextView startingDateText = (TextView) view.findViewById(R.id.startingdate);
		startingDateText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		startingDateText.setText(vacancyBean.getClose_date_formatted());
		startingDateText.setBackgroundResource(R.drawable.circle_vacancy);
		AndroidUtil.setFont(startingDateText, context, null, 12, "#000000", true);

		/** share button */
		final Button shareButton = (Button) view.findViewById(R.id.optionShare);
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// AppUtil.shareVacancy builds the intent from the bean, and it is started from the
				// adapter's context.
				context.startActivity(AppUtil.shareVacancy(vacancyBean, resources, true));
			}
		});
		/** fav button */
		final Button favouriteButton = (Button) view.findViewById(R.id.optionFavourite);
		favouriteButtons.put(rowIndex, favouriteButton);
		favouriteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				        // The row index is captured so favIt finds this position's button in
				        // favouriteButtons.
				        favIt(vacancyBean, context, rowIndex);
			}
		});
		// Only the selected state is set here; otherwise the button keeps the background the
		// layout gives it.
		if (vacancyBean.isFavourite())
			favouriteButton.setBackgroundResource(R.drawable.ic_option_favourite_selected);

		/** the content*/
		TextView linkDownload = (TextView) view.findViewById(R.id.downlaodBtn);
		TextView linkPreview = (TextView) view.findViewById(R.id.previewdBtn);
		LinearLayout layoutVacancyRowContent = (LinearLayout) view.findViewById(R.id.layoutVacancyRowContent);
		LinearLayout.LayoutParams paramsLayoutVacancyRowContent = (LinearLayout.LayoutParams) layoutVacancyRowContent.getLayoutParams();

		linkDownload.setVisibility(View.VISIBLE);
		linkPreview.setVisibility(View.VISIBLE);

		// The masked size bits pick one of three widths: xlarge 670dp, large 520dp, and every
		// other size class, including small and undefined, 280dp; heights come from
		// DesignConstants.
		if ((resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			paramsLayoutVacancyRowContent.width = AndroidUtil.pixelFromDp(670, context);
			paramsLayoutVacancyRowContent.height = AndroidUtil.pixelFromDp(DesignConstants.HEIGHT_VACANCY_XLARGE, context);
		} else if ((resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			paramsLayoutVacancyRowContent.width = AndroidUtil.pixelFromDp(520, context);
			paramsLayoutVacancyRowContent.height = AndroidUtil.pixelFromDp(DesignConstants.HEIGHT_VACANCY_LARGE, context);
		} else {
			paramsLayoutVacancyRowContent.width = AndroidUtil.pixelFromDp(280, context);
			paramsLayoutVacancyRowContent.height = AndroidUtil.pixelFromDp(DesignConstants.HEIGHT_VACANCY_SMALL, context);
		}

		// Padding is in raw pixels, unlike the width and height, which are converted from dp.
		layoutVacancyRowContent.setPadding(10, 10, 50, 15);
		layoutVacancyRowContent.setLayoutParams(paramsLayoutVacancyRowContent);

		/** Title */
		final TextView rowTitle = (TextView) view.findViewById(R.id.rowTitleVacancy);
		rowTitle.setText(vacancyBean.getTitle());
		rowTitle.setBackgroundColor(Color.TRANSPARENT);
		/** Category */
		final TextView rowCategory = (TextView) view.findViewById(R.id.rowCategoryVacancy);
		// Without a grade the category shows only the vacancy type; with one it shows the type, a
		// slash, the grade label and the grade.
		if (vacancyBean.getGrade_desc() != null)
			rowCategory.setText(vacancyBean.getVa_type() + " / " + activity.getResources().getString(R.string.grade) + ": " + vacancyBean.getGrade_desc());
		else
			rowCategory.setText(vacancyBean.getVa_type());
		/** Va number */
		final TextView rowVaNumber = (TextView) view.findViewById(R.id.rowVaNumberVacancy);
		// Only an exact empty string hides the number row.
		if (!"".equals(vacancyBean.getVa_number()))
			rowVaNumber.setText(activity.getResources().getString(R.string.number) + ": " + vacancyBean.getVa_number());
		else {
			rowVaNumber.setVisibility(View.GONE);
		}
		/** Location */
		final TextView rowLocation = (TextView) view.findViewById(R.id.rowLocationVacancy);
		rowLocation.setText(activity.getResources().getString(R.string.dutystation) + ": " + vacancyBean.getDuty_station());
		// The title is clickable only when the bean has a file.
		if (vacancyBean.getVa_file() != null) {
			rowTitle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String url = vacancyBean.getVa_file();
					try {
						// The stored link is decoded here and encoded again by Uri.encode below,
						// so a link that is already percent-encoded is not encoded twice; if
						// decoding fails, the undecoded link is used.
						url = URLDecoder.decode(url, "UTF-8");
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					viewSelected = v;
					viewSelected.setBackgroundColor(Color.LTGRAY);
					Intent browserIntent = new Intent(Intent.ACTION_VIEW);
					// The file opens in the Google Docs viewer in a browser, with the link passed
					// as its url query parameter.
					browserIntent.setDataAndType(Uri.parse("http://docs.google.com/viewer?url=" + Uri.encode(url)), "text/html");
					activity.startActivity(browserIntent);
				}
			});
		}

		AndroidUtil.setFont(linkDownload, context, null, 18, "#808080", true);
		linkDownload.setPaintFlags(linkDownload.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		linkDownload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = vacancyBean.getVa_file();
				// A vacancy without a file has nothing to download, as its title has nothing to open.
				if (url == null)
					return;
				// Links containing .pdf, .docs or .docx are downloaded and opened locally;
				// anything else goes to the online viewer.
				if ((url.contains(".pdf")) || (url.contains(".docs")) || (url.contains(".docx"))) {
					// Spaces are replaced with Constants.PERC_20 before the link reaches
					// java.net.URL in the task.
					url = url.replace(" ", Constants.PERC_20);
					// The task copies the adapter's fileName when it is built, so it must be set
					// before the task is created. A later download does not rename this one.
					fileName = "Vacancy for " + vacancyBean.getVa_type();
					new DownloadFileFromURL().execute(url);
				} else {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW);
					browserIntent.setDataAndType(Uri.parse("http://docs.google.com/viewer?url=" + Uri.encode(url)), "text/html");
					activity.startActivity(browserIntent);
				}
				// The clicked link is highlighted; after a download the task clears the highlight
				// again.
				viewSelected = v;
				viewSelected.setBackgroundColor(Color.LTGRAY);
			}
		});

		// preview link
		AndroidUtil.setFont(linkPreview, context, null, 18, "#808080", true);
		linkPreview.setPaintFlags(linkPreview.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		linkPreview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the title, the preview link encodes the stored link without decoding it
				// first.
				String url = vacancyBean.getVa_file();
				viewSelected = v;
				viewSelected.setBackgroundColor(Color.LTGRAY);
				Intent browserIntent = new Intent(Intent.ACTION_VIEW);
				browserIntent.setDataAndType(Uri.parse("http://docs.google.com/viewer?url=" + Uri.encode(url)), "text/html");
				activity.startActivity(browserIntent);
			}
		});
		// Font sizes follow the same three size classes as the row width: the title is 22, 20 or
		// 18 in bold blue, and the other lines are in black.
		if ((resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			AndroidUtil.setFont(rowTitle, context, null, 22, "#0f5497", true);
			AndroidUtil.setFont(rowCategory, context, null, 20, "#000000", false);
			AndroidUtil.setFont(rowVaNumber, context, null, 18, "#000000", false);
			AndroidUtil.setFont(rowLocation, context, null, 20, "#000000", false);
		} else if ((resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			AndroidUtil.setFont(rowTitle, context, null, 20, "#0f5497", true);
			AndroidUtil.setFont(rowCategory, context, null, 18, "#000000", false);
			AndroidUtil.setFont(rowVaNumber, context, null, 18, "#000000", false);
			AndroidUtil.setFont(rowLocation, context, null, 16, "#000000", false);
		} else {
			AndroidUtil.setFont(rowTitle, context, null, 18, "#0f5497", true);
			AndroidUtil.setFont(rowCategory, context, null, 16, "#000000", false);
			AndroidUtil.setFont(rowVaNumber, context, null, 16, "#000000", false);
			AndroidUtil.setFont(rowLocation, context, null, 14, "#000000", false);
		}
		return view;
	}

	/**
	 * Called from a click on the main thread; the new Handler posts the work to that thread's
	 * queue, so it runs after the click returns. The result of insertFavouriteVacancy decides the
	 * new state: true means the vacancy is now a favourite, false that it was removed.
	 */
	private void favIt(final VacanciesBean vacancy, final Context context, final int index) {
		new Handler().post(new Runnable() {
			public void run() {
				try {
					if (DatabaseUtil.insertFavouriteVacancy(context, vacancy)) {
						vacancy.setFavourite(true);
						// Uses the button stored for index, which is the latest row inflated at
						// that position.
						favouriteButtons.get(index).setBackgroundResource(R.drawable.ic_option_favourite_selected);
						Toast.makeText(context, "The vacancy has been added to favourites", Toast.LENGTH_SHORT).show();
					} else {
						vacancy.setFavourite(false);
						favouriteButtons.get(index).setBackgroundResource(R.drawable.ic_option_favourite);
						Toast.makeText(context, "The vacancy has been removed from favourites", Toast.LENGTH_SHORT).show();
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});
	}

	// download file
	class DownloadFileFromURL extends AsyncTask<String, String, String> {

		/**
		 * Created in onPreExecute and used again in onProgressUpdate and onPostExecute, all on the
		 * main thread.
		 */
		private ProgressDialog pDialog;

		/**
		 * Set from the first parameter in doInBackground and read in onPostExecute to choose the
		 * extension and the viewer.
		 */
		private String fileUrl;

		private final String fileName = VacanciesRowAdpater.this.fileName;

		/**
		 * Before starting background thread Show Progress Bar Dialog
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is attached to the activity and shows a horizontal bar that
			// onProgressUpdate fills from 0 to 100.
			pDialog = new ProgressDialog(activity);
			pDialog.setMessage("Downloading file. Please wait...");
			pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pDialog.show();
		}

		/**
		 * Downloading file in background thread
		 */
		@Override
		protected String doInBackground(String... f_url) {
			int count;
			try {
				// Only the first URL passed to execute is downloaded.
				fileUrl = f_url[0];
				Log.i(null, "url file " + fileUrl);
				// The connection is opened only to read the content length; the data is read from
				// a second stream that url.openStream opens.
				URL url = new URL(f_url[0]);
				URLConnection conection = url.openConnection();
				conection.connect();
				// getting file length
				int lenghtOfFile = conection.getContentLength();

				// input stream to read file - with 8k buffer
				InputStream input = new BufferedInputStream(url.openStream(), 8192);
				// Output stream to write file
				OutputStream output = null;
				// The saved file's extension follows the URL, checking .pdf first; the download
				// handler only starts this task for URLs containing one of these three, so one
				// branch matches.
				if (f_url[0].contains(".pdf"))
					output = new FileOutputStream(Environment.getExternalStorageDirectory().getPath() + "/" + fileName + ".pdf");
				else if (f_url[0].contains(".docs"))
					output = new FileOutputStream(Environment.getExternalStorageDirectory().getPath() + "/" + fileName + ".docs");
				else if (f_url[0].contains(".docx"))
					output = new FileOutputStream(Environment.getExternalStorageDirectory().getPath() + "/" + fileName + ".docx");
				// Reads 1 KB chunks through the 8 KB buffer. Because total is a long, total * 100
				// does not overflow on large files; for a 2000-byte file, the first chunk
				// publishes 1024 * 100 / 2000 = 51.
				byte data[] = new byte[1024];
				long total = 0;
				while ((count = input.read(data)) != -1) {
					total += count;
					// publishing the progress....
					// After this onProgressUpdate will be called
					// An unknown length (-1) publishes no progress.
					if (lenghtOfFile > 0)
						publishProgress("" + (int) ((total * 100) / lenghtOfFile));
					// writing data to file
					output.write(data, 0, count);
				}

				// flushing output
				output.flush();

				// closing streams
				output.close();
				input.close();

			} catch (Exception e) {
				// A failure is logged and returned, so that onPostExecute opens no file.
				Log.e("Error: ", String.valueOf(e.getMessage()));
				return String.valueOf(e);
			}

			// The result is null once the file is saved; onPostExecute relies on fileUrl for its type.
			return null;
		}

		/**
		 * Updating progress bar
		 */
		protected void onProgressUpdate(String... progress) {
			// setting progress percentage
			pDialog.setProgress(Integer.parseInt(progress[0]));
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 **/
		@Override
		protected void onPostExecute(String file_url) {
			// dismiss the dialog after the file was downloaded
			pDialog.dismiss();
			// Display File, unless the download failed
			if (file_url != null) {
				// A non-null result is the exception text from doInBackground, which is shown only
				// as the no_service message.
				Toast.makeText(activity, R.string.no_service, Toast.LENGTH_LONG).show();
			} else if ((fileUrl.contains(".pdf"))) {
				// The path is rebuilt from this task's own fileName, so it matches the file
				// written in doInBackground even if a later click changed the adapter's field.
				File file = new File(Environment.getExternalStorageDirectory().getPath() + "/" + fileName + ".pdf");
				Uri uri = Uri.fromFile(file);
				// setAction below replaces the action given to this constructor with ACTION_VIEW,
				// so any app that handles PDFs can open the file.
				Intent i = new Intent("com.adobe.reader");
				i.setType("application/pdf");
				i.setAction(Intent.ACTION_VIEW);
				i.setDataAndType(uri, "application/pdf");
				try {
					activity.startActivity(i);
				} catch (ActivityNotFoundException e) {
					// No PDF viewer is installed.
					Toast.makeText(activity, R.string.no_viewer, Toast.LENGTH_LONG).show();
				}
			}else if ((fileUrl.contains(".docx"))){
				File fileDoc = new File (Environment.getExternalStorageDirectory().getPath() + "/" + fileName + ".docx");
				Uri uriDoc = Uri.fromFile(fileDoc);
				Intent i = new Intent();
			    // FLAG_ACTIVITY_NEW_TASK starts the viewer as its own task; both Word cases use
			    // application/msword.
			    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    i.setAction(Intent.ACTION_VIEW);
			    String type = "application/msword";
			    i.setDataAndType(uriDoc, type);
			    activity.startActivity(i);
			}else if ((fileUrl.contains(".docs"))){
				File fileDocs = new File (Environment.getExternalStorageDirectory().getPath() + "/" + fileName + ".docs");
				Uri uriDocs = Uri.fromFile(fileDocs);
				Intent i = new Intent();
			    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    i.setAction(Intent.ACTION_VIEW);
			    String type = "application/msword";
			    i.setDataAndType(uriDocs, type);
			    activity.startActivity(i);
			}
			// Clears the highlight of the view clicked last in any row, which is this download
			// link only if nothing else was clicked in the meantime.
			viewSelected.setBackgroundColor(Color.TRANSPARENT);
		}

	}
}
