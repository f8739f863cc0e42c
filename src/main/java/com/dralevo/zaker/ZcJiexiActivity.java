/*
 * Shows a swipeable review of questions whose ids arrive as a comma-separated "did" extra, one
 * page per id. onCreate loads each id's zc_item row into mvf, builds a page view per row with the
 * title, four options A to D, two answer strings and a tap-to-show explanation, and stores it in
 * pageViews at the same index. freshUI restyles the option labels of an already built page, so it
 * runs only after that page is added. GuidePageAdapter serves pageViews to the pager, and
 * myOnPageChangeListener keeps the "n/total" counter in step with the shown page.
 */
package com.dralevo.zaker;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Pages are built once in onCreate and then only shown, never rebuilt.
 */
public class ZcJiexiActivity extends Activity {

	/**
	 * mId holds the raw id list and mStartPage the zero-based page to open first, kept as a string
	 * until it is parsed.
	 */
	private String mId, mTitle, mLeixing, mStartPage;
	private View btn1, btn2, mLoadingView;
	private TextView btn2txt, btn1txt, titleTv, processTv;
	ArrayList<HashMap<String, String>> mList;
	/**
	 * One zc_item row per question, in the order of the ids; index i here matches index i in
	 * pageViews.
	 */
	private ArrayList<HashMap<String, String>> mvf = new ArrayList<HashMap<String, String>>();
	private MyViewPager mViewPager;

	private LayoutInflater inflater;

	/**
	 * Page views built in onCreate; the adapter hands these same instances to the pager rather
	 * than inflating new ones.
	 */
	private ArrayList<View> pageViews;
	private GuidePageAdapter mGuidePageAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.zc_list);

		Bundle extras = getIntent().getExtras();
		this.mId = extras.getString("did");
		this.mTitle = extras.getString("dtitle");
		this.mStartPage = extras.getString("dp");
		// A missing or blank "dp" extra opens the first page.
		if (null == mStartPage || mStartPage.trim().length() <= 0)
			mStartPage = "0";

		btn1 = findViewById(R.id.btn1);
		// Both header buttons are hidden, since paging is done by swiping.
		btn1.setVisibility(View.GONE);

		btn2 = findViewById(R.id.btn2);
		btn2.setVisibility(View.GONE);

		btn2txt = (TextView) findViewById(R.id.btn2txt);
		btn1txt = (TextView) findViewById(R.id.btn1txt);

		titleTv = (TextView) findViewById(R.id.title);
		titleTv.setText("试题解析");

		TextView tipTv = (TextView) findViewById(R.id.tip);
		tipTv.setText(mTitle);

		processTv = (TextView) findViewById(R.id.process);

		inflater = getLayoutInflater();

		mLoadingView = findViewById(R.id.loading);
		mViewPager = (MyViewPager) findViewById(R.id.vPager);
		mGuidePageAdapter = new GuidePageAdapter();

		// Each id is trimmed and parsed as a long, so every entry must be numeric. Each must also
		// match a zc_item row, because get(0) on an empty result throws. An empty did (no wrong
		// answers, or no questions) gives no pages.
		String[] m = mId.length() > 0 ? mId.split(",") : new String[0];

		int k = 0;

		while (k < m.length) {

			// A new DBManager_zcitem is made for each id, and only the first row of each result is
			// kept.
			DBManager_zcitem db1 = new DBManager_zcitem(this);
			ArrayList<HashMap<String, String>> l1 = db1
					.query_list("select *from zc_item where id="
							+ Long.parseLong(m[k].trim()));

			mvf.add(l1.get(0));

			k++;
		}

		// Built only after every row is loaded, so a failed lookup stops the activity before any
		// page exists.
		pageViews = new ArrayList<View>();

		int i = 0;

		while (i < mvf.size()) {

			String dans = mvf.get(i).get("dans");

			String duans = mvf.get(i).get("duans");

			String djiexi = mvf.get(i).get("djiexi");

			String dclass = mvf.get(i).get("dclass");

			// Inflated with no parent, since the adapter adds it to the pager when the page is
			// shown.
			View view = inflater.inflate(R.layout.zc_item, null);

			TextView jiexitxt = (TextView) view.findViewById(R.id.jiexitxt);

			jiexitxt.setText(djiexi);

			View jiexibtn = view.findViewById(R.id.jiexibtn);
			jiexibtn.setVisibility(View.VISIBLE);
			// The tag links the button to its own page's explanation, so the shared listener below
			// finds the right text without a lookup by position.
			jiexibtn.setTag(jiexitxt);

			jiexibtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Shows the explanation, relabels the button and marks it not clickable after
					// the first tap.
					TextView t = (TextView) v.getTag();
					t.setVisibility(View.VISIBLE);
					((TextView) v.findViewById(R.id.jiexibtntxt))
							.setText("本题解析及讨论");
					v.setClickable(false);
				}
			});

			View rs = view.findViewById(R.id.rs);
			rs.setVisibility(View.VISIBLE);

			TextView rs1 = (TextView) view.findViewById(R.id.rs1);
			// rs1 lists the option letters found in dans; rs2 below lists those in duans.
			rs1.setText(this.getResult(dans));

			TextView rs2 = (TextView) view.findViewById(R.id.rs2);
			TextView rs3 = (TextView) view.findViewById(R.id.rs3);

			// Both result texts turn green with "(正确)" when check passes and red with "(错误)"
			// otherwise, while rs2 shows the same letters either way.
			if (this.check(duans, dans)) {

				rs2.setTextColor(getResources().getColor(R.color.green_08b292));
				rs3.setTextColor(getResources().getColor(R.color.green_08b292));

				rs2.setText(this.getResult(duans));
				rs3.setText("(正确)");
			} else {
				rs2.setTextColor(getResources().getColor(R.color.red_ff0404));
				rs3.setTextColor(getResources().getColor(R.color.red_ff0404));

				rs2.setText(this.getResult(duans));
				rs3.setText("(错误)");
			}

			TextView titleTv = (TextView) view.findViewById(R.id.title);
			// Only a dclass of "1" is labelled single-choice; any other value, null included, is
			// labelled multiple-choice.
			if ("1".equals(dclass)) {
				titleTv.setText("(单选题)" + mvf.get(i).get("dtitle"));
			} else {
				titleTv.setText("(多选题)" + mvf.get(i).get("dtitle"));
			}

			TextView q1_in = (TextView) view.findViewById(R.id.q1_in);
			TextView q1_text = (TextView) view.findViewById(R.id.q1_text);

			q1_in.setText("A");
			q1_text.setText(mvf.get(i).get("dq1"));

			TextView q2_in = (TextView) view.findViewById(R.id.q2_in);
			TextView q2_text = (TextView) view.findViewById(R.id.q2_text);

			q2_in.setText("B");
			q2_text.setText(mvf.get(i).get("dq2"));

			TextView q3_in = (TextView) view.findViewById(R.id.q3_in);
			TextView q3_text = (TextView) view.findViewById(R.id.q3_text);

			q3_in.setText("C");
			q3_text.setText(mvf.get(i).get("dq3"));

			TextView q4_in = (TextView) view.findViewById(R.id.q4_in);
			TextView q4_text = (TextView) view.findViewById(R.id.q4_text);

			q4_in.setText("D");
			q4_text.setText(mvf.get(i).get("dq4"));

			pageViews.add(view);

			// Must follow pageViews.add, because freshUI fetches the page by index i. It is given
			// dans, so the options styled as chosen are those in dans.
			this.freshUI(dans, i, dclass);

			i++;
		}

		// Set after every page exists, since getCount reads pageViews.size().
		mViewPager.setAdapter(mGuidePageAdapter);

		// mStartPage must parse as an int, or parseInt throws here.
		mViewPager.setCurrentItem(Integer.parseInt(mStartPage));

		mViewPager.setOnPageChangeListener(new myOnPageChangeListener());

		// The counter is 1-based, e.g. mStartPage "0" with 5 questions shows "1/5".
		int i2 = Integer.parseInt(mStartPage);
		i2++;
		processTv.setText(i2 + "/" + mvf.size());
	}

	/**
	 * Maps each digit 1 to 4 found anywhere in ans to a letter, always in the order A to D, each
	 * followed by a space. For example "3,1" gives "A C ". Null or blank gives "".
	 */
	private String getResult(String ans) {

		String rs = "";

		if (null != ans && ans.trim().length() > 0) {

			// These tests look for a single character, so the comma separators in the string do
			// not matter.
			if (ans.indexOf("1") > -1) {
				rs += "A ";
			}

			if (ans.indexOf("2") > -1) {
				rs += "B ";
			}

			if (ans.indexOf("3") > -1) {
				rs += "C ";
			}

			if (ans.indexOf("4") > -1) {
				rs += "D ";
			}
		} else {
			rs = "";
		}

		return rs;
	}

	/**
	 * Returns true only when every non-blank comma-separated piece of uans occurs in ans and both
	 * strings have the same trimmed length. For example uans "1,3" and ans "1,3" pass; uans "1"
	 * and ans "1,3" fail on length, 1 against 3. A null or blank uans always gives false.
	 */
	private boolean check(String uans, String ans) {

		if (null != uans && uans.trim().length() > 0) {

			String[] m = uans.split(",");

			int i = 0;

			while (i < m.length) {

				if (null == m[i] || m[i].trim().length() <= 0) {

				} else {
					if (ans.indexOf(m[i]) < 0)
						return false;
				}

				i++;
			}

			// The length test stops a partial answer from passing, which the containment loop
			// alone would allow.
			if (uans.trim().length() == ans.trim().length())
				return true;
		}

		return false;
	}

	/**
	 * Gives each option label A to D a selected look, with a select drawable and green text, when
	 * its digit is in duans, and a normal look, with a normal drawable and dark text, otherwise.
	 * dcls "1" picks the single-choice drawables and any other value the multiple-choice ones. The
	 * page index p must already exist in pageViews.
	 */
	private void freshUI(String duans, int p, String dcls) {

		View v = pageViews.get(p);

		// A null or empty duans skips the digit tests and sets all four labels to the normal look.
		if (null != duans && duans.length() > 0) {

			if (duans.indexOf("1") > -1) {

				if ("1".equals(dcls)) {
					((TextView) v.findViewById(R.id.q1_in))
							.setBackgroundResource(R.drawable.zc_danxuan_select);
					((TextView) v.findViewById(R.id.q1_in))
							.setTextColor(getResources().getColor(
									R.color.green_08b292));
				} else {
					((TextView) v.findViewById(R.id.q1_in))
							.setBackgroundResource(R.drawable.zc_duoxuan_select);
					((TextView) v.findViewById(R.id.q1_in))
							.setTextColor(getResources().getColor(
									R.color.green_08b292));
				}

			} else {

				if ("1".equals(dcls)) {
					((TextView) v.findViewById(R.id.q1_in))
							.setBackgroundResource(R.drawable.zc_danxuan_normal);
					((TextView) v.findViewById(R.id.q1_in))
							.setTextColor(getResources().getColor(
									R.color.black_ff404040));
				} else {
					((TextView) v.findViewById(R.id.q1_in))
							.setBackgroundResource(R.drawable.zc_duoxuan_normal);
					((TextView) v.findViewById(R.id.q1_in))
							.setTextColor(getResources().getColor(
									R.color.black_ff404040));
				}
			}

			// Same pattern as option A, applied to the B label.
			if (duans.indexOf("2") > -1) {

				if ("1".equals(dcls)) {
					((TextView) v.findViewById(R.id.q2_in))
							.setBackgroundResource(R.drawable.zc_danxuan_select);
					((TextView) v.findViewById(R.id.q2_in))
							.setTextColor(getResources().getColor(
									R.color.green_08b292));
				} else {
					((TextView) v.findViewById(R.id.q2_in))
							.setBackgroundResource(R.drawable.zc_duoxuan_select);
					((TextView) v.findViewById(R.id.q2_in))
							.setTextColor(getResources().getColor(
									R.color.green_08b292));
				}

			} else {

				if ("1".equals(dcls)) {
					((TextView) v.findViewById(R.id.q2_in))
							.setBackgroundResource(R.drawable.zc_danxuan_normal);
					((TextView) v.findViewById(R.id.q2_in))
							.setTextColor(getResources().getColor(
									R.color.black_ff404040));
				} else {
					((TextView) v.findViewById(R.id.q2_in))
							.setBackgroundResource(R.drawable.zc_duoxuan_normal);
					((TextView) v.findViewById(R.id.q2_in))
							.setTextColor(getResources().getColor(
									R.color.black_ff404040));
				}
			}

			// Same pattern for the C label.
			if (duans.indexOf("3") > -1) {
				if ("1".equals(dcls)) {
					((TextView) v.findViewById(R.id.q3_in))
							.setBackgroundResource(R.drawable.zc_danxuan_select);
					((TextView) v.findViewById(R.id.q3_in))
							.setTextColor(getResources().getColor(
									R.color.green_08b292));
				} else {
					((TextView) v.findViewById(R.id.q3_in))
							.setBackgroundResource(R.drawable.zc_duoxuan_select);
					((TextView) v.findViewById(R.id.q3_in))
							.setTextColor(getResources().getColor(
									R.color.green_08b292));
				}

			} else {

				if ("1".equals(dcls)) {
					((TextView) v.findViewById(R.id.q3_in))
							.setBackgroundResource(R.drawable.zc_danxuan_normal);
					((TextView) v.findViewById(R.id.q3_in))
							.setTextColor(getResources().getColor(
									R.color.black_ff404040));
				} else {
					((TextView) v.findViewById(R.id.q3_in))
							.setBackgroundResource(R.drawable.zc_duoxuan_normal);
					((TextView) v.findViewById(R.id.q3_in))
							.setTextColor(getResources().getColor(
									R.color.black_ff404040));
				}
			}

			// Same pattern for the D label.
			if (duans.indexOf("4") > -1) {
				if ("1".equals(dcls)) {
					((TextView) v.findViewById(R.id.q4_in))
							.setBackgroundResource(R.drawable.zc_danxuan_select);
					((TextView) v.findViewById(R.id.q4_in))
							.setTextColor(getResources().getColor(
									R.color.green_08b292));
				} else {
					((TextView) v.findViewById(R.id.q4_in))
							.setBackgroundResource(R.drawable.zc_duoxuan_select);
					((TextView) v.findViewById(R.id.q4_in))
							.setTextColor(getResources().getColor(
									R.color.green_08b292));
				}
			} else {

				if ("1".equals(dcls)) {
					((TextView) v.findViewById(R.id.q4_in))
							.setBackgroundResource(R.drawable.zc_danxuan_normal);
					((TextView) v.findViewById(R.id.q4_in))
							.setTextColor(getResources().getColor(
									R.color.black_ff404040));
				} else {
					((TextView) v.findViewById(R.id.q4_in))
							.setBackgroundResource(R.drawable.zc_duoxuan_normal);
					((TextView) v.findViewById(R.id.q4_in))
							.setTextColor(getResources().getColor(
									R.color.black_ff404040));
				}
			}
		} else {

			// A single-choice question gets the single-choice normal drawable on all four labels;
			// every other class gets the multiple-choice one.
			if ("1".equals(dcls)) {
				((TextView) v.findViewById(R.id.q1_in))
						.setBackgroundResource(R.drawable.zc_danxuan_normal);
				((TextView) v.findViewById(R.id.q1_in)).setTextColor(getResources()
						.getColor(R.color.black_ff404040));
				((TextView) v.findViewById(R.id.q2_in))
						.setBackgroundResource(R.drawable.zc_danxuan_normal);
				((TextView) v.findViewById(R.id.q2_in)).setTextColor(getResources()
						.getColor(R.color.black_ff404040));
				((TextView) v.findViewById(R.id.q3_in))
						.setBackgroundResource(R.drawable.zc_danxuan_normal);
				((TextView) v.findViewById(R.id.q3_in)).setTextColor(getResources()
						.getColor(R.color.black_ff404040));
				((TextView) v.findViewById(R.id.q4_in))
						.setBackgroundResource(R.drawable.zc_danxuan_normal);
				((TextView) v.findViewById(R.id.q4_in)).setTextColor(getResources()
						.getColor(R.color.black_ff404040));
			} else {
				((TextView) v.findViewById(R.id.q1_in))
						.setBackgroundResource(R.drawable.zc_duoxuan_normal);
				((TextView) v.findViewById(R.id.q1_in)).setTextColor(getResources()
						.getColor(R.color.black_ff404040));
				((TextView) v.findViewById(R.id.q2_in))
						.setBackgroundResource(R.drawable.zc_duoxuan_normal);
				((TextView) v.findViewById(R.id.q2_in)).setTextColor(getResources()
						.getColor(R.color.black_ff404040));
				((TextView) v.findViewById(R.id.q3_in))
						.setBackgroundResource(R.drawable.zc_duoxuan_normal);
				((TextView) v.findViewById(R.id.q3_in)).setTextColor(getResources()
						.getColor(R.color.black_ff404040));
				((TextView) v.findViewById(R.id.q4_in))
						.setBackgroundResource(R.drawable.zc_duoxuan_normal);
				((TextView) v.findViewById(R.id.q4_in)).setTextColor(getResources()
						.getColor(R.color.black_ff404040));
			}
		}
	}

	/**
	 * Serves the prebuilt views directly, using each view as its own page key.
	 */
	class GuidePageAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View container, int position, Object object) {

			((ViewPager) container).removeView(pageViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			// The page count follows pageViews, which matches mvf in size.
			return pageViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {

			// The same view object is added and returned, which is what the identity test in
			// isViewFromObject depends on.
			View view = pageViews.get(position);
			((ViewPager) container).addView(view);

			return pageViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Holds because instantiateItem returns the page view itself as the key.
			return view == object;
		}

		@Override
		public void startUpdate(View container) {

		}

		@Override
		public int getItemPosition(Object object) {
			// Defers to PagerAdapter, which treats every page as unchanged, so existing pages are
			// never repositioned or dropped.
			return super.getItemPosition(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			// Returning null saves no adapter state, and restoreState above ignores whatever it is
			// given.
			return null;
		}
	}

	/**
	 * Only page selection matters here; scroll events are ignored.
	 */
	class myOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// position is 0-based; the counter shows it 1-based, matching the text set in onCreate.
			processTv.setText((position + 1) + "/" + mvf.size());

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first back press event is handled here; repeats from a held key go to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Finishes and plays the exit animation, returning true so the press is not handled
			// again by the default code.
			this.finish();

			// 动画
			overridePendingTransition(R.anim.zoom_in_none, R.anim.zoom_out);
			return true;

		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
