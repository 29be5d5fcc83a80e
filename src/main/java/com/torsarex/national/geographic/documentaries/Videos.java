/*
 * A mutable pair of a video title and a video id. The adapter builds thumbnail addresses from the
 * id and filters rows on the title.
 */
package com.torsarex.national.geographic.documentaries;

public class Videos {
    private String title;
    private String vid;


    public Videos(String title, String vid) {
        this.title = title;
        this.vid = vid;
    }

    public String getTitle() {
        return title;
    }

    public String getVid() {
        return vid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
