/*
 * Holds member-level login values: a key, a member id, ry_token and an open-id flag, each read and
 * written through plain accessors.
 */
package com.dalnonia.app.beans;

public class MemberData {
    private String key;
    private String member_id;
    private String ry_token;
    private boolean isOpenId;

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getRy_token() {
        return ry_token;
    }

    public void setRy_token(String ry_token) {
        this.ry_token = ry_token;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * The boolean field is named isOpenId, so its accessors are isOpenId and setOpenId rather than
     * isIsOpenId.
     */
    public boolean isOpenId() {
        return isOpenId;
    }

    public void setOpenId(boolean openId) {
        this.isOpenId = openId;
    }
}
