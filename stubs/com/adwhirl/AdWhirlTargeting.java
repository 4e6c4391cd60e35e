// Stand-in for the AdWhirl ad service's targeting settings: it keeps what it is given and sends
// it nowhere.
package com.adwhirl;

public class AdWhirlTargeting {
	public enum Gender { MALE }

	static int age;
	static Gender gender;
	static String keywords;
	static String postalCode;
	static boolean testMode;

	public static void setAge(int a) { age = a; }

	public static void setGender(Gender g) { gender = g; }

	public static void setKeywords(String k) { keywords = k; }

	public static void setPostalCode(String p) { postalCode = p; }

	public static void setTestMode(boolean t) { testMode = t; }
}
