package com.dalnonia.app.beans;

import java.util.List;

/**
 * The parent of a reply. It has the same shape as MyCommentInfo but without officialReply or a
 * nested parent.
 */
public class ParentCommentBean {

    public int commentId;
    public int userId;//父评论用户id
    public int gameId;
    public int gameVideoId;
    public String videoComment;
    public long createDay;
    public long createTime;
    public String videoImageUrl;
    public String nickName;
    public String userImageUrl;
    public List<PicUrl> picList;
}
