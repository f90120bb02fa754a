package com.renbeto.mcx.pojo;

import android.graphics.Bitmap;

/**
 * One item of the main menu's grid: its image and its title.
 */
public class MenuDo {
	private Bitmap image;
	private String title;

	/**
	 * Both values are stored as given; a null image or title is kept.
	 */
	public MenuDo(Bitmap image, String title) {
		this.image = image;
		this.title = title;
	}

	public Bitmap getImage() {
		return image;
	}

	public String getTitle() {
		return title;
	}
}
