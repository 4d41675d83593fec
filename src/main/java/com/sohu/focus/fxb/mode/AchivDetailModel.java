/*
 * Four int counts plus a building name and a string id, with getters but no setters. Unknown JSON
 * keys are skipped, and it travels as a Parcelable whose write order in writeToParcel must match
 * the private Parcel constructor.
 */
package com.sohu.focus.fxb.mode;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AchivDetailModel implements Parcelable {
	private int yycount, dkcount, gkcount, cjcount;
	/**
	 * groupId is a String here, while AchiMode keeps its groupId as an int.
	 */
	private String buildName, groupId;

	public AchivDetailModel() {
	}

	public int getYycount() {
		return yycount;
	}

	public int getDkcount() {
		return dkcount;
	}

	public int getGkcount() {
		return gkcount;
	}

	public int getCjcount() {
		return cjcount;
	}

	public String getBuildName() {
		return buildName;
	}

	public String getGroupId() {
		return groupId;
	}

	/**
	 * Reads back in writeToParcel's order: yycount, dkcount, gkcount, cjcount, then buildName,
	 * then groupId.
	 */
	private AchivDetailModel(Parcel source) {
		yycount = source.readInt();
		dkcount = source.readInt();
		gkcount = source.readInt();
		cjcount = source.readInt();
		buildName = source.readString();
		groupId = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(yycount);
		dest.writeInt(dkcount);
		dest.writeInt(gkcount);
		dest.writeInt(cjcount);
		dest.writeString(buildName);
		dest.writeString(groupId);
	}

	public static final Parcelable.Creator<AchivDetailModel> CREATOR = new Parcelable.Creator<AchivDetailModel>() {
		@Override
		public AchivDetailModel createFromParcel(Parcel source) {
			return new AchivDetailModel(source);
		}

		@Override
		public AchivDetailModel[] newArray(int size) {
			return new AchivDetailModel[size];
		}
	};
}
