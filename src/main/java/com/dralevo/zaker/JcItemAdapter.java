/*
 * Shows rows by dtitle exactly as PlayListAdapter does, adding nothing of its own.
 */
package com.dralevo.zaker;

import android.content.Context;

public class JcItemAdapter extends PlayListAdapter {
	public JcItemAdapter(Context context) {
		super(context);
	}
}
