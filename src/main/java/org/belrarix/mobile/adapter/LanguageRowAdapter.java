/*
 * Shows each string of a fixed array as a language row, styled with a blue text colour and the
 * languages font size.
 */
package org.belrarix.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.belrarix.mobile.R;
import org.belrarix.mobile.constant.DesignConstants;
import org.belrarix.mobile.utils.AndroidUtil;

public class LanguageRowAdapter extends ArrayAdapter<String> {
	  private final Context context;
	  private final String[] values;

	  public LanguageRowAdapter(Context context, String[] values) {
	    super(context, R.layout.row_language_layout, values);
	    this.context = context;
	    this.values = values;
	  }

	  @Override
	  public View getView(int position, View convertView, ViewGroup parent) {
	    LayoutInflater inflater = (LayoutInflater) context
	        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    // A new row is inflated for every position without reusing convertView; values[position]
	    // must exist, so the array given to the constructor defines the row count.
	    View rowView = inflater.inflate(R.layout.row_language_layout, parent, false);	    
	    TextView textView = (TextView) rowView.findViewById(R.id.labelLanguage);
	    
		AndroidUtil.setFont(textView, context, null, DesignConstants.FONT_SIZE_LANGUAGES, "#5091cd", false);
	    textView.setText(values[position]);	    
	    return rowView;
	  }
}
