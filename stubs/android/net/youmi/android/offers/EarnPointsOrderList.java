package net.youmi.android.offers;

/**
 * Stand-in for the YouMi SDK's EarnPointsOrderList (not served by Maven); used as a type only.
 */
public class EarnPointsOrderList {
}
