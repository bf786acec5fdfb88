/*
 * Declares a printer contract: eight methods take an Object tag and a String message, json and xml
 * take the text first and a String tag, and getSettings returns a Settings object.
 */
package com.common.utils.log;

public interface LogUtilPrinterInterface {
    void v(Object tag, String msg);

    void w(Object tag, String msg);

    void d(Object tag, String msg);

    void i(Object tag, String msg);

    void e(Object tag, String msg);

    void json(String json, String tag);

    void xml(String xml, String tag);

    void wtf(Object tag, String msg);

    void printE(Object tag, String msg);

    void printD(Object tag, String msg);

    Settings getSettings();

}
