/*
 * Binds article rows for a RecyclerView. Each row map supplies its title (dtitle), date (ddat) and
 * picture URL (dimg). A tap opens DetailActivity with the row's did and title, sliding in from the
 * right.
 */
package com.dralevo.zaker;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Article rows with title, date and picture; a tapped row opens its DetailActivity.
 */
public class List2Adapter extends RecyclerView.Adapter<List2Adapter.Holder> {

	private Activity mContext;
	private ArrayList<HashMap<String, String>> mModels = new ArrayList<HashMap<String, String>>();

	public List2Adapter(Activity context) {
		mContext = context;
	}

	/**
	 * Keeps the caller's list itself, since it only assigns the reference. The caller must call
	 * notifyDataSetChanged after changing or replacing that list.
	 */
	public void addBooks(ArrayList<HashMap<String, String>> book) {
		mModels = book;
	}

	@Override
	public int getItemCount() {
		return mModels.size();
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(LayoutInflater.from(mContext).inflate(R.layout.list2_item, parent, false));
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		// Made final so the listener below can read it. Every bind sets a fresh listener, so a
		// reused holder opens the row it now shows, not its old one.
		final HashMap<String, String> model = mModels.get(position);
		holder.title.setText(model.get("dtitle"));
		holder.dat.setText(model.get("ddat"));
		holder.img.setUrl(model.get("dimg"));
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, DetailActivity.class);
				intent.putExtra("id", model.get("did"));
				intent.putExtra("title", model.get("dtitle"));
				mContext.startActivity(intent);
				mContext.overridePendingTransition(R.anim.right_to_left, R.anim.left_to_right);
			}
		});
	}

	static class Holder extends RecyclerView.ViewHolder {
		TextView title;
		TextView dat;
		AsyncImageView img;

		Holder(View view) {
			super(view);
			title = (TextView) view.findViewById(R.id.title);
			// The date goes into the view with id text.
			dat = (TextView) view.findViewById(R.id.text);
			img = (AsyncImageView) view.findViewById(R.id.img);
		}
	}
}
