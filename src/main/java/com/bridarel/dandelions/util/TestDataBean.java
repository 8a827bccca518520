package com.bridarel.dandelions.util;

/**
 * One media address of a list of videos (the course detail builds a list of them for the player).
 */
public class TestDataBean {
    private String uri;

    public TestDataBean() {
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }
}
