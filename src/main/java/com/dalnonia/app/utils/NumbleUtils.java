/*
 * Formats counts for display, switching to units of ten thousand with a "w" suffix.
 */
package com.dalnonia.app.utils;

import java.text.NumberFormat;

public class NumbleUtils {
    public static String getShowNumString(int num){
        StringBuilder stb = new StringBuilder();
        // 12345 gives "1.2w", and 9999 gives "1w" because 0.9999 rounds to one decimal as 1.
        if(num<9999){
            stb.append(num);
        }else{
            NumberFormat numberFormat = NumberFormat.getNumberInstance();
            numberFormat.setMaximumFractionDigits(1);
            stb.append(numberFormat.format(num/10000f));
            stb.append("w");
        }
        return stb.toString();
    }
}
