// Stand-in for the AdWhirl ad service's configuration manager: it keeps the timeout it is
// given and fetches nothing.
package com.adwhirl;

public class AdWhirlManager {
	static long configExpireTimeout;

	public static void setConfigExpireTimeout(long timeout) { configExpireTimeout = timeout; }
}
