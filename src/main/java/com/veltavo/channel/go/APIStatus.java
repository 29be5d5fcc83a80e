/*
 * Holds the YouTube API key and channel id constants; the private constructor blocks instances.
 */
package com.veltavo.channel.go;

public class APIStatus {

    public static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";
    public static final String CHANNEL_ID = "YOUR_CHANNEL_ID";

    private APIStatus() {}
}
