package com.sohu.focus.fxb.mode;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * My profile (data of v2/me/info, ProfileModeUnit), handed to ProfileActivity under "profile".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProfileModel implements Parcelable {

    private String name;
    private String companyName;
    private int uid;
    private String inviteCode;
    private String phone;
    private int companyId;

    public ProfileModel() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    private ProfileModel(Parcel in) {
        name = in.readString();
        companyName = in.readString();
        uid = in.readInt();
        inviteCode = in.readString();
        phone = in.readString();
        companyId = in.readInt();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    /** My phone number; the person centre stores it for the password change. */
    public String getPhone() {
        return phone;
    }

    /** My store's company; the person centre stores it for the store list of the store-code change. */
    public int getCompanyId() {
        return companyId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(companyName);
        dest.writeInt(uid);
        dest.writeString(inviteCode);
        dest.writeString(phone);
        dest.writeInt(companyId);
    }

    public static final Creator<ProfileModel> CREATOR = new Creator<ProfileModel>() {
        @Override
        public ProfileModel createFromParcel(Parcel source) {
            return new ProfileModel(source);
        }

        @Override
        public ProfileModel[] newArray(int size) {
            return new ProfileModel[size];
        }
    };
}
