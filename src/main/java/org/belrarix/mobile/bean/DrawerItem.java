/*
 * Holds a drawer row's label and the drawable resource id of its icon, both set once since there
 * are no setters; CustomDrawerAdapter reads them.
 */
package org.belrarix.mobile.bean;

/**
 * One row of the drawer: a label and its icon.
 */
public class DrawerItem {

	private String itemName;
	private int imgResID;

	public DrawerItem(String itemName, int imgResID) {
		super();
		this.itemName = itemName;
		this.imgResID = imgResID;
	}

	public String getItemName() {
		return itemName;
	}

	public int getImgResID() {
		return imgResID;
	}

}
