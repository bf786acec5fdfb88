package com.dalnonia.app.beans;

/**
 * The javadoc shows the info object, but the declared fields are resultCode, padCode and
 * resultInfo with no accessors.
 */
public class PadCodeResultInfo {

    /**
     * controlInfoList : [{"controlIp":"203.0.113.20","controlPort":22188}]
     * controlCode : CA6030DU3JNA.SG1
     * webControlList : [{"controlInfoList":[{"controlIp":"203.0.113.20","controlPort":22188}],"controlCode":"CA6030DU3JNA.SG1"}]
     * sessionId : SE-133544
     * userId : 133544
     * padList : [{"controlCode":"CA6030DU3JNA.SG1","padCode":"CA6030DU3JNA","padStatus":"1","padType":"1","videoCode":"CA6030DU3JNA.SG0"}]
     */

    private int resultCode;
    private String padCode;
    private String resultInfo;
}
