/*
 * Stand-in for the Wooboo ad SDK's banner view. Ads are an outside service that is not rebuilt
 * here: this is a plain, empty view that loads and shows nothing.
 */
package com.wooboo.adlib_android;

import android.content.Context;
import android.view.View;

public class WoobooAdView extends View {
	public WoobooAdView(Context context, String appId, int backgroundColor, int textColor, boolean testMode, int refreshSeconds) {
		super(context);
	}
}
