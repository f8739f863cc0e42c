/*
 * Shows rows by dtitle exactly as PlayListAdapter does, adding nothing of its own.
 */
package com.dralevo.zaker;

import android.content.Context;

public class JcGridAdapter extends PlayListAdapter {
	public JcGridAdapter(Context context) {
		super(context);
	}
}
