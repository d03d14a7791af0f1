/*
 * Declares no fields of its own; compareTo treats every instance as equal.
 */
package com.dorvonix.mode;

public class SmsCodeMode extends BaseMode implements Comparable<SmsCodeMode>{

	private static final long serialVersionUID = 1L;
	
	@Override
	public int compareTo(SmsCodeMode another) {
		return 0;
	}

}
