package com.umeng.update;

/**
 * Stand-in for the Umeng update SDK's UpdateResponse (not served by Maven). The stand-in agent
 * never finds an update, so no instance is ever made.
 */
public class UpdateResponse {
}
