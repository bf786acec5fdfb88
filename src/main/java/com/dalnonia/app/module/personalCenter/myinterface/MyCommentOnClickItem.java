/*
 * Callback through which a list reports the tapped comment and its row position.
 */
package com.dalnonia.app.module.personalCenter.myinterface;

import com.dalnonia.app.beans.MyCommentInfo;

public interface MyCommentOnClickItem {
    void onItemOnClick(MyCommentInfo myCommentInfo,int position);
}
