/*
 * Holds one booking order as plain fields with no logic. The snake_case getter and setter names
 * make Jackson match JSON keys such as booking_id and create_time directly, and keys not declared
 * here are skipped.
 */
package com.sohu.focus.fxb.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SubscribeMode implements Serializable {
	
	private String total; //订单金额
	/**
	 * The field stays null when the response omits ext, and no empty list is created in its place.
	 */
	private ArrayList<String> ext; //订单项
	private long booking_id;
	private String channel;
	/**
	 * Status code stored as received, and nothing here interprets its values.
	 */
	private int chkstatus;
	/**
	 * The time is a numeric value, while update_time below is kept as a String, so the two times
	 * need different handling when compared or formatted.
	 */
	private long create_time;  //预约时间
	private String dir_company;
	private String direct;
	private String offline;
	private String online;
	private String retail;
	private String update_time;
	
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public ArrayList<String> getExt() {
		return ext;
	}
	public void setExt(ArrayList<String> ext) {
		this.ext = ext;
	}
	public long getBooking_id() {
		return booking_id;

	}
	public void setBooking_id(long booking_id) {
		this.booking_id = booking_id;
	}
	public String getChannel() {
		return channel;
	}
	public void setChannel(String channel) {
		this.channel = channel;
	}
	public int getChkstatus() {
		return chkstatus;
	}
	public void setChkstatus(int chkstatus) {
		this.chkstatus = chkstatus;
	}
	public long getCreate_time() {
		return create_time;
	}
	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}
	public String getDir_company() {
		return dir_company;
	}
	public void setDir_company(String dir_company) {
		this.dir_company = dir_company;
	}
	public String getDirect() {
		return direct;
	}
	public void setDirect(String direct) {
		this.direct = direct;
	}
	public String getOffline() {
		return offline;
	}
	public void setOffline(String offline) {
		this.offline = offline;
	}
	public String getOnline() {
		return online;
	}
	public void setOnline(String online) {
		this.online = online;
	}
	public String getRetail() {
		return retail;
	}
	public void setRetail(String retail) {
		this.retail = retail;
	}
	public String getUpdate_time() {
		return update_time;
	}
	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
	
}
