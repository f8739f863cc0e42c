/*
 * Builds a standard banner ad view for the given activity and starts loading its ad at once.
 */
package com.dralevo.zaker;

import android.app.Activity;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerView;

public class ADS {
	public static BannerView getADV(Activity act){
		BannerView bv = new BannerView(act, ADSize.BANNER, "YOUR_APP_ID", "YOUR_POS_ID");

		bv.loadAD();	
		return bv;
	}
}
