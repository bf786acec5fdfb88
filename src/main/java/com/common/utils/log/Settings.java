package com.common.utils.log;

/**
 * Configuration of the log output: the tag lines are written under and whether anything is
 * written at all.
 */
public class Settings {

    /**
     * All lines use this tag until setTag changes it.
     */
    private String tag = "dalnonia";
    private boolean showLog = true;

    public String getTag() {
        return tag;
    }

    /**
     * This returns this, so calls can be chained.
     */
    public Settings setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public boolean isShowLog() {
        return showLog;
    }
}
