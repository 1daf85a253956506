package com.zenbevio.secure.util;

/**
 * Base URLs of the pay server. The system property zenbevio.server points both at another server,
 * such as the stand-in on this machine (stubs/server PaySdkServer).
 */
public class ApiConfig {
	/**
	 * Both URLs read the same property, so setting it makes them equal. They are read once at
	 * class load.
	 */
	public static String serverUrl = System.getProperty("zenbevio.server", "https://payment.example/");
	public static String testServerUrl = System.getProperty("zenbevio.server", "https://test.payment.example/");
}
