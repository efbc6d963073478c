package com.fentefen.dressdesign;

/**
 * String and int constants here are inlined where used, so changing one needs those callers
 * rebuilt.
 */
public class AppConfig {

    // Change the below configurations as per your app
    public static final String PARSE_APPLICATION_ID = "YOUR_PARSE_APPLICATION_ID"; // Parse Application key here
    public static final String PARSE_CLIENT_KEY = "YOUR_PARSE_CLIENT_KEY"; // Parse Client key here
    public static final String PARSE_CHANNEL = "App"; // Parse channel name here
    public static final int NOTIFICATION_ID = 100;
}
