package com.weltator;

/**
 * Stand-in for the DianLe offer-wall SDK's DialogHost (not served by Maven); DialogDismissListener
 * uses it as a type only.
 */
interface DialogHost {
}
