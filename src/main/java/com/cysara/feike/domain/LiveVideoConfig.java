package com.cysara.feike.domain;

import java.io.Serializable;

public class LiveVideoConfig implements Serializable{

	/**
	 * Changing this value makes instances serialized before the change fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long	serialVersionUID	= 9187359719306969150L;

	private String domain;
	private String roomNumber;
	private String nickName;
	private String watchPassword;

	/**
	 * @return the domain
	 */
	public String getDomain(){
		return domain;
	}

	/**
	 * @return the roomNumber
	 */
	public String getRoomNumber(){
		return roomNumber;
	}

	/**
	 * @return the nickName
	 */
	public String getNickName(){
		return nickName;
	}

	/**
	 * @return the watchPassword
	 */
	public String getWatchPassword(){
		return watchPassword;
	}
}
