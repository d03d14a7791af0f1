package com.receive.sms;

/**
 * One received text message.
 */
public class SmsMode {
	public String body;
}
