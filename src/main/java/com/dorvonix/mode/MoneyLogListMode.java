/*
 * Wraps a list of MoneyLogMode records that starts empty. It also declares MAX as 20 and a file
 * name in PATH, neither of which this class uses itself.
 */
package com.dorvonix.mode;

import java.util.ArrayList;
import java.util.List;

public class MoneyLogListMode extends BaseMode implements Comparable<MoneyLogListMode>{

	public List<MoneyLogMode> list = new ArrayList<MoneyLogMode>();
	public static final int MAX = 20;
	public static final String PATH = "MessageMode.obj";;
	@Override
	public int compareTo(MoneyLogListMode another) {
		return 0;
	}

}
