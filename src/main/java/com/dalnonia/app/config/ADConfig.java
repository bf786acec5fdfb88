/*
 * Serializable group of four ad switches, each an ADConfigBean. All four references start as null
 * until they are filled, and toString prints null for any that are unset.
 */
package com.dalnonia.app.config;

import java.io.Serializable;

public class ADConfig implements Serializable {

    public ADConfigBean start_up_on_off;

    public ADConfigBean water_fall_on_off;

    public ADConfigBean video_on_off;

    public ADConfigBean play_on_off;

    /**
     * A non-static inner class, so an instance can only be created through an enclosing ADConfig.
     * moduleCode and adId start as empty strings and onOff as false.
     */
    public class ADConfigBean implements Serializable {

        public String moduleCode = "";

        public String adId = "";

        public boolean onOff;

        @Override
        public String toString() {
            return "ADConfigBean{" +
                    "moduleCode='" + moduleCode + '\'' +
                    ", adId=" + adId +
                    ", onOff=" + onOff +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "ADConfig{" +
                "start_up_on_off=" + start_up_on_off +
                ", water_fall_on_off=" + water_fall_on_off +
                ", video_on_off=" + video_on_off +
                ", play_on_off=" + play_on_off +
                '}';
    }
}
