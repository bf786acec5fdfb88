/*
 * Serializable pair of startup settings: an InitConfigInfo and an ADConfig.
 */
package com.dalnonia.app.beans;

import com.dalnonia.app.config.ADConfig;

import java.io.Serializable;

public class InitConfigBean implements Serializable {
    public InitConfigInfo config;
    public ADConfig adOnOff;
}
