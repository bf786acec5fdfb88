/*
 * One comment record with ids, text, timestamps, author display fields and an officialReply int.
 * It nests a ParentCommentBean in parentComment and PicUrl entries in picList.
 */
package com.dalnonia.app.beans;

import java.util.List;

public class MyCommentInfo {

    public int commentId;
    public int userId;//我的评论
    public int gameId;
    public int gameVideoId;
    public String videoComment;
    public int officialReply;
    public long createDay;
    public long createTime;
    public String videoImageUrl;
    public String nickName;
    public String userImageUrl;
    public ParentCommentBean parentComment;
    public List<PicUrl> picList;
}
