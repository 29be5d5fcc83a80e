/*
 * Holds the YouTube API key constant; the private constructor blocks instances.
 */
package com.torsarex.national.geographic.documentaries;

public class APIStatus {

    public static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";

    private APIStatus() {}
}
