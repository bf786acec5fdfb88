/*
 * Groups the parts of a login result: common session data, user profile, courier verification
 * data, member data and mall data. Each part sits behind a plain getter and setter with no checks,
 * so any part may be null.
 */
package com.dalnonia.app.beans;

public class LoginInfo {
    private CommonData commonData;
    private UserProfilePO userData;
    private VerifyPO courierData;
    private MemberData memberData;
    private MallData mallData;

    public CommonData getCommonData() {
        return commonData;
    }

    /**
     * Setters store the reference they are given. A later change to the passed object therefore
     * shows through the matching getter.
     */
    public void setCommonData(CommonData mCommonData) {
        this.commonData = mCommonData;
    }

    public UserProfilePO getUserData() {
        return userData;
    }

    public void setUserData(UserProfilePO mUserData) {
        this.userData = mUserData;
    }

    public VerifyPO getCourierData() {
        return courierData;
    }

    public void setCourierData(VerifyPO mCourierData) {
        this.courierData = mCourierData;
    }

    public MemberData getMemberData() {
        return memberData;
    }

    public void setMemberData(MemberData mMemberData) {
        this.memberData = mMemberData;
    }

    public MallData getMallData() {
        return mallData;
    }

    public void setMallData(MallData mallData) {
        this.mallData = mallData;
    }
}
