package net.youmi.android.offers;

/**
 * Stand-in for the YouMi SDK's OffersBrowserConfig (not served by Maven): records the title colour.
 */
public class OffersBrowserConfig {
	private static int sTitleBackgroundColor;

	public static void setBrowserTitleBackgroundColor(int color) {
		sTitleBackgroundColor = color;
	}
}
