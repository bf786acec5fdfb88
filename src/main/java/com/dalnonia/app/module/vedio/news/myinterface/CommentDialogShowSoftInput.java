/*
 * Declares callbacks for sending a message, tracking typed text and picking a file.
 */
package com.dalnonia.app.module.vedio.news.myinterface;

public interface CommentDialogShowSoftInput {
    void sendMessage(int sendType);

    void inputContentChange(String content,int sendType);

    void selectFile(String s);
}
