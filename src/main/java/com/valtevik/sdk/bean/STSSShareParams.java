/*
 * Immutable title and text pair. STSSAggShare uses the title as both the share subject and the
 * chooser's heading; toString serves logging.
 */
package com.valtevik.sdk.bean;

/**
 * 分享参数: what the system share sheet offers.
 */
public class STSSShareParams {
    private final String title;
    private final String text;

    public STSSShareParams(String title, String text) {
        this.title = title;
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return "ShareParams{title='" + title + "', text='" + text + "'}";
    }
}
