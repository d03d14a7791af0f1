package com.arechoose.cascadingmenu.interfaces;

import com.arechoose.model.Area;

/**
 * Told which area was finally chosen in the cascading menu.
 */
public interface CascadingMenuViewOnSelectListener {
	public void getValue(Area area);
}
