/*
 * Wraps the list of cart lines, and shopCar stays null until it is assigned.
 */
package com.soltario.jiangdou.model;

import java.util.List;

public class ShopCarResultListData {

	public List<ShopCarResultData> shopCar = null;
}
