/*
 * Holds a separate total count plus a list of MyCommentInfo; total is not derived from the list
 * size.
 */
package com.dalnonia.app.beans;

import java.util.ArrayList;
import java.util.List;

public class MyCommentBean {

    public int total;
    public ArrayList<MyCommentInfo> comment;
}
