/*
 * Plain pair of small and big picture strings. serialVersionUID is fixed for the Serializable
 * contract inherited through PictureSupportBean.
 */
package com.cysara.feike.domain.group;

public class PictureBean implements PictureSupportBean{
	private static final long serialVersionUID = 7530445034808707654L;
	private String pictureSmall;
	private String pictureBig;

	@Override
	public String getPictureSmall() {
		return pictureSmall;
	}

	@Override
	public String getPictureBig() {
		return pictureBig;
	}


}
