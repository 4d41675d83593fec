/*
 * Per-building record (the class comment calls it deal information) of a name, an int id, four int
 * counts and a nested CustomerMode. Jackson fills it through the setters and skips unknown keys,
 * and it passes between Android components as a Parcelable. A Parcel is read back sequentially, so
 * writeToParcel and the private Parcel constructor must keep the same field order.
 */
package com.sohu.focus.fxb.mode;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 该栋楼的成交信息
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AchiMode implements Parcelable {
	private String buildName;
	private int groupId;// 栋楼id
	private int dkcount;// 带看
	private int yycount;// 预约
	private int gkcount;// 关客
	private int cjcount;// 成交

	private CustomerMode customerMode;// 该栋楼的客户信息

	/**
	 * Public no-arg constructor lets Jackson create the object before filling it through the
	 * setters.
	 */
	public AchiMode() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel wrote them, so a change to one side without
	 * the other would shift every later value.
	 */
	private AchiMode(Parcel in) {
		buildName = in.readString();
		groupId = in.readInt();
		dkcount = in.readInt();
		yycount = in.readInt();
		gkcount = in.readInt();
		cjcount = in.readInt();
		// The CustomerMode class loader is passed so readParcelable can find that type when
		// rebuilding the nested object.
		customerMode = in.readParcelable(CustomerMode.class.getClassLoader());
	}

	public String getBuildName() {
		return buildName;
	}

	public void setBuildName(String buildName) {
		this.buildName = buildName;
	}

	public int getDkcount() {
		return dkcount;
	}

	public void setDkcount(int dkcount) {
		this.dkcount = dkcount;
	}

	public int getYycount() {
		return yycount;
	}

	public void setYycount(int yycount) {
		this.yycount = yycount;
	}

	public int getGkcount() {
		return gkcount;
	}

	public void setGkcount(int gkcount) {
		this.gkcount = gkcount;
	}

	public int getCjcount() {
		return cjcount;
	}

	public void setCjcount(int cjcount) {
		this.cjcount = cjcount;
	}

	public CustomerMode getCustomerMode() {
		return customerMode;
	}

	public void setCustomerMode(CustomerMode customerMode) {
		this.customerMode = customerMode;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(buildName);
		dest.writeInt(groupId);
		dest.writeInt(dkcount);
		dest.writeInt(yycount);
		dest.writeInt(gkcount);
		dest.writeInt(cjcount);
		// Written last, matching the constructor, which reads it last.
		dest.writeParcelable(customerMode, 0);
	}

	/**
	 * The static CREATOR field is what the Parcelable mechanism looks up to rebuild instances and
	 * arrays; it delegates to the private constructor.
	 */
	public static final Parcelable.Creator<AchiMode> CREATOR = new Creator<AchiMode>() {

		@Override
		public AchiMode[] newArray(int size) {
			return new AchiMode[size];
		}

		@Override
		public AchiMode createFromParcel(Parcel in) {
			return new AchiMode(in);
		}
	};
}
