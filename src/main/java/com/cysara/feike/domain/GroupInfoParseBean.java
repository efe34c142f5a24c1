/*
 * Holds one group's id, name, icon, introduction, member counts, latest activity time and member
 * list, and lets the group pass between Android components as a Parcel. writeToParcel writes seven
 * scalar fields in a fixed order. The Parcel constructor reads them back in that same order.
 * CREATOR calls that constructor when a parcel is unpacked. The no-argument constructor leaves
 * every field at its Java default.
 */
package com.cysara.feike.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GroupInfoParseBean extends BaseParserBean implements Parcelable {

	private String	id, name, icon, introduction;
	private int		membersCountAll, membersCountOnline;
	private long	latestActivityTime;
	private List<SelectableUserParserBean>	members;

	public GroupInfoParseBean() {

	}

	/**
	 * Reads four strings, two ints and a long in exactly the order writeToParcel writes them;
	 * changing the order on only one side shifts every later value into the wrong field.
	 */
	public GroupInfoParseBean(Parcel in){
		id = in.readString();
		name = in.readString();
		icon = in.readString();
		introduction = in.readString();
		membersCountAll = in.readInt();
		membersCountOnline = in.readInt();
		latestActivityTime = in.readLong();
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the icon
	 */
	public String getIcon() {
		return icon;
	}

	/**
	 * @return the introduction
	 */
	public String getIntroduction() {
		return introduction;
	}

	/**
	 * @return the membersCountAll
	 */
	public int getMembersCountAll() {
		return membersCountAll;
	}

	/**
	 * @return the membersCountOnline
	 */
	public int getMembersCountOnline() {
		return membersCountOnline;
	}

	/**
	 * @return the latestActivityTime
	 */
	public long getLatestActivityTime() {
		return latestActivityTime;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	@Override
	public int describeContents() {
		// Returning 0 tells Android that no file descriptors are among the written values.
		return 0;
	}

	/**
	 * This write order is the layout the Parcel constructor relies on; the members list is not
	 * part of it.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(icon);
		dest.writeString(introduction);
		dest.writeInt(membersCountAll);
		dest.writeInt(membersCountOnline);
		dest.writeLong(latestActivityTime);
	}

	/**
	 * Android looks up this static CREATOR field to rebuild instances; newArray only allocates an
	 * array of nulls of the requested size.
	 */
	public static final Parcelable.Creator<GroupInfoParseBean>	CREATOR	= new Parcelable.Creator<GroupInfoParseBean>(){

																			@Override
			public GroupInfoParseBean createFromParcel(
					Parcel parcel){
																				return new GroupInfoParseBean(parcel);
																			}

																			@Override
			public GroupInfoParseBean[] newArray(
					int size){
																				return new GroupInfoParseBean[size];
																			}
																		};

	public List<SelectableUserParserBean> getMembers(){
		return members;
	}
}
