/*
 * Shows rows by dtitle exactly as PlayListAdapter does, adding nothing of its own.
 */
package com.dralevo.zaker;

import android.content.Context;

public class SearchAdapter extends PlayListAdapter {
	public SearchAdapter(Context context) {
		super(context);
	}
}
