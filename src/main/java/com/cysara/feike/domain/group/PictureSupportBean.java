/*
 * Serializable contract for beans that expose a small and a big picture.
 */
package com.cysara.feike.domain.group;

import java.io.Serializable;

public interface PictureSupportBean extends Serializable {
	public String getPictureSmall();
	public String getPictureBig();
}
