/*
 * Holds one shared base address as a public static string that any code can read or reassign.
 */
package com.dralevo.zaker;

public class Tool {
	public static String base="http://www.newsfeed.example";
}
