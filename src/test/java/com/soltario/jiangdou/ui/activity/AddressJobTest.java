/*
 * Drives the address screens end to end: the address list opened with an "inMyAddress" mode, the
 * add/edit form, the checkout form and the place search. A screen's click starts an intent,
 * nextStarted takes that intent, Robolectric builds the next activity from it, and handBack
 * returns its result to the caller. The resulting state is read from the server through
 * HttpService and JsonParser rather than from the screen. Mode "0" manages addresses, while modes
 * "2", "3" and "4" pick one and finish. Only mode "3" shows the current-location row, empties the
 * basket and broadcasts "qingli".
 */
package com.soltario.jiangdou.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.soltario.jiangdou.JobTest;
import com.soltario.jiangdou.R;
import com.soltario.jiangdou.common.JsonParser;
import com.soltario.jiangdou.helper.MySharePreferenceHelper;
import com.soltario.jiangdou.model.AddressData;
import com.soltario.jiangdou.model.AddressDefData;
import com.soltario.jiangdou.model.AddressResultData;
import com.soltario.jiangdou.model.Basket;
import com.soltario.jiangdou.model.PoiInfoData;
import com.soltario.jiangdou.network.HttpService;
import com.soltario.jiangdou.utils.BaiduMapUtil;
import com.soltario.jiangdou.utils.SingletonEnumBasket;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The address list, the address form, the checkout address form and the place search. */
public class AddressJobTest extends JobTest {

	/**
	 * Addresses load asynchronously, so the list only counts as open once its adapter is set.
	 */
	private static MyAddressActivity open(String mode) {
		MyAddressActivity a = Robolectric.buildActivity(MyAddressActivity.class,
				new Intent().putExtra("inMyAddress", mode)).setup().get();
		waitFor(() -> ((ListView) a.findViewById(R.id.search_listview)).getAdapter() != null);
		return a;
	}

	/** The default address near 世纪公园 (shop 1), then 李四's at 陆家嘴 (shop 2), which becomes the default. */
	private static int withTwoAddresses(String mobile) throws Exception {
		int user = loginWithAddress(mobile);
		// The last argument is the shop id, "2".
		HttpService.addAddress(String.valueOf(user), "李四", "13800005999", "上海市", "2号", "陆家嘴环路1000号", "浦东新区", "上海市",
				"31.2397", "121.4998", "2");
		return user;
	}

	private static View row(Activity a, int position) {
		ListView list = a.findViewById(R.id.search_listview);
		// Builds a fresh row view from the adapter with no view to reuse; clicks on it still run
		// the listeners the adapter attaches.
		return list.getAdapter().getView(position, null, list);
	}

	private static List<AddressResultData> addresses(int user) {
		// Reads what the server saved, so assertions do not depend on what the list shows.
		return JsonParser.parseData(HttpService.getUserAddress(String.valueOf(user)).getData(), AddressData.class).results;
	}

	private static AddressResultData defaultAddress(int user) {
		return JsonParser.parseData(HttpService.getDefaultUserAddress(String.valueOf(user)).getData(), AddressDefData.class).results;
	}

	/** Builds the search screen from the form's intent, finds the keyword there and taps the first hit: the form gets it back. */
	private static void searchAndPick(Activity form, String keyword) {
		// Building the search screen from the form's own intent passes along the form's extras,
		// such as "single" and the city.
		Intent search = nextStarted();
		SearchAddressActivity s = Robolectric.buildActivity(SearchAddressActivity.class, search).setup().get();
		type(s, R.id.searchkey, keyword);
		ListView list = s.findViewById(R.id.commonlistview);
		// Hits arrive asynchronously, and the first one, at position 0, is the one picked.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		list.performItemClick(null, 0, 0);
		handBack(form, search, s);
		// Gives the form time to handle the returned place before the caller continues.
		settle(300);
	}

	/** Picks the shop at the position in the nearby-shops dialog that the form shows. */
	private static void pickShop(int position) {
		// The dialog can show before its shop list is attached, so this waits for both.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.lv) != null);
		ListView lv = ShadowDialog.getLatestDialog().findViewById(R.id.lv);
		// The position is passed as both the position and the row id.
		lv.performItemClick(null, position, position);
	}

	@Test
	public void listShowsAddressesAndDeletesOneAfterConfirming() throws Exception {
		int user = withTwoAddresses("13800005001");
		MyAddressActivity a = open("0");
		View first = row(a, 0);
		assertEquals("张三", text(first, R.id.text_name));
		// The middle four digits of the mobile number are masked.
		assertEquals("138****5001", text(first, R.id.text_mobile));
		assertEquals("上海市上海市锦绣路1001号", text(first, R.id.text_content_address));
		first.findViewById(R.id.text_address_delete).performClick();
		// The delete button only opens a confirmation dialog; the address is removed once submit
		// is pressed there.
		ShadowDialog.getLatestDialog().findViewById(R.id.submitButton).performClick();
		ListView list = a.findViewById(R.id.search_listview);
		// Deletion is asynchronous; once one row is left, the server must still hold the second
		// address.
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("李四", addresses(user).get(0).name);
	}

	@Test
	public void addAddressWithCityPointAndShop() throws Exception {
		int user = login("13800005010");
		MyAddressActivity list = open("0");
		click(list, R.id.lin_add_address);
		Intent add = nextStarted();
		// Adding opens the form with "single" set to "1"; editing passes the address itself
		// instead.
		assertEquals("1", add.getStringExtra("single"));
		AddAddressActivity a = Robolectric.buildActivity(AddAddressActivity.class, add).setup().get();
		type(a, R.id.add_name, "王五");
		type(a, R.id.add_mobile, "13800005010");
		click(a, R.id.lin_location);
		View wheel = popup().getContentView();
		// The wheel is confirmed only after its items have loaded, and the confirmed choice fills
		// the city field.
		waitFor(() -> ((ViewGroup) wheel.findViewById(R.id.wheel_month)).getChildCount() > 0);
		wheel.findViewById(R.id.btn_confirm).performClick();
		assertEquals("上海市", text(a, R.id.add_city));
		click(a, R.id.lin_coordinate);
		searchAndPick(a, "世纪");
		assertEquals("世纪公园", text(a, R.id.add_address));
		type(a, R.id.doorp_lateno, "3号楼");
		click(a, R.id.lin_save);
		// Saving without a shop only shows this toast and leaves the form open.
		assertEquals("请选择商家", toast());
		click(a, R.id.lin_shangjia);
		pickShop(0);
		assertEquals("世纪公园店", text(a, R.id.add_shangjia));
		click(a, R.id.lin_save);
		waitFor(a::isFinishing);
		AddressResultData saved = addresses(user).get(0);
		// One joined string compares five saved fields at once; the field read as cityName holds
		// the district.
		assertEquals("王五 世纪公园 3号楼 浦东新区 1", saved.name + " " + saved.address + " " + saved.doorplateNo + " " + saved.cityName + " " + saved.shopVO.getShop_id());
		// Handing the finished form back makes the list reload and show the new address.
		handBack(list, add, a);
		waitFor(() -> ((ListView) list.findViewById(R.id.search_listview)).getAdapter().getCount() == 1);
	}

	@Test
	public void editMovesThePointAndAsksForTheNewShop() throws Exception {
		int user = loginWithAddress("13800005020");
		MyAddressActivity list = open("0");
		row(list, 0).findViewById(R.id.text_address_edit).performClick();
		Intent edit = nextStarted();
		AddAddressActivity a = Robolectric.buildActivity(AddAddressActivity.class, edit).setup().get();
		// The edit form is prefilled from the passed address.
		assertEquals("张三", text(a, R.id.add_name));
		type(a, R.id.add_name, "张三丰");
		click(a, R.id.lin_coordinate);
		searchAndPick(a, "陆家嘴");
		// After a new point is picked, the shop dialog appears without a tap on the shop row,
		// because the old shop no longer fits the point.
		pickShop(0);
		click(a, R.id.lin_save);
		waitFor(a::isFinishing);
		AddressResultData saved = addresses(user).get(0);
		assertEquals("张三丰 陆家嘴 2", saved.name + " " + saved.address + " " + saved.shopVO.getShop_id());
	}

	@Test
	public void choosingAnAddressMakesItTheDefaultInEachMode() throws Exception {
		int user = withTwoAddresses("13800005030");
		// Taken before any change, so it is the id of the first listed address.
		int first = addresses(user).get(0).id;
		MyAddressActivity me = open("0");
		((ListView) me.findViewById(R.id.search_listview)).performItemClick(null, 0, 0);
		// Another toast may come first, so this waits for the default-updated message in
		// particular.
		waitFor(() -> ShadowToast.getLatestToast() != null && "默认地址更新成功!".equals(toast()));
		assertEquals(first, defaultAddress(user).id);
		for (String mode : new String[] { "2", "3", "4" }) {
			// Each pass first makes the second address the default again, so picking row 0 has to
			// change it back.
			HttpService.updateDefaultUserAddress(String.valueOf(user), String.valueOf(addresses(user).get(1).id));
			MyAddressActivity a = open(mode);
			// A basket item is added so that only the mode that empties the basket can be told
			// apart.
			SingletonEnumBasket.instance.saveBasketList(a, new Basket(1, 2));
			((ListView) a.findViewById(R.id.search_listview)).performItemClick(null, 0, 0);
			// Pick modes finish at once with result code 1 and the chosen address under
			// "addressResData".
			assertTrue(a.isFinishing());
			assertEquals(1, shadowOf(a).getResultCode());
			assertEquals("张三", ((AddressResultData) shadowOf(a).getResultIntent().getSerializableExtra("addressResData")).name);
			// The default is updated on the server after the screen has finished, so the test
			// waits for it.
			waitFor(() -> defaultAddress(user).id == first);
			// only the home mode empties the basket and tells the screens
			assertEquals(mode.equals("3"), SingletonEnumBasket.instance.getBasketList(a).isEmpty());
		}
		// The first broadcast the app sent is "qingli", sent in mode "3".
		assertEquals("qingli", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
	}

	@Test
	public void homeModeOffersTheCurrentLocation() throws Exception {
		loginWithAddress("13800005040");
		// Mode "2" hides the current-location row.
		assertEquals(View.GONE, open("2").findViewById(R.id.current_location).getVisibility());
		MyAddressActivity a = open("3");
		click(a, R.id.recharge_top_lin1);
		// In mode "3" the row returns isLocation true instead of an address.
		assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("isLocation", false));
		assertEquals("qingli", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
	}

	/** The checkout form, as FillBill opens it on the GPS route: the home tab has stored the located place and shop. */
	private static AddAddress_payActivity payForm(String mobile) throws Exception {
		login(mobile);
		// The three comma-separated parts are two city-level names and then the district.
		MySharePreferenceHelper.setMyAddress_location("上海市,上海市,浦东新区");
		MySharePreferenceHelper.setAddress_location("浦东新区世纪公园");
		MySharePreferenceHelper.setLocLat("31.2165");
		MySharePreferenceHelper.setLocLng("121.5522");
		MySharePreferenceHelper.setShopId("1");
		MySharePreferenceHelper.setShopName("世纪公园店");
		// "single" "1" opens the form for adding; the edit test below passes "2" together with the
		// address under SER_START.
		return Robolectric.buildActivity(AddAddress_payActivity.class, new Intent().putExtra("single", "1")).setup().get();
	}

	@Test
	public void payFormSavesThePrefilledPlaceAndReturnsTheNewDefault() throws Exception {
		AddAddress_payActivity a = payForm("13800005050");
		// The place, the shop and the login mobile number are prefilled from the stored
		// preferences.
		assertEquals("上海市 浦东新区世纪公园 世纪公园店 13800005050", text(a, R.id.add_city) + " " + text(a, R.id.add_address) + " "
				+ text(a, R.id.add_shangjia) + " " + text(a, R.id.add_mobile));
		type(a, R.id.add_name, "赵六");
		click(a, R.id.lin_save);
		waitFor(a::isFinishing);
		assertEquals(1, shadowOf(a).getResultCode());
		AddressResultData back = (AddressResultData) shadowOf(a).getResultIntent().getSerializableExtra("addressResData");
		assertEquals("赵六 世纪公园店", back.name + " " + back.shopVO.getShop_name());
		// The saved address is returned and has also become the default on the server.
		assertEquals(back.id, defaultAddress(MySharePreferenceHelper.getUserId()).id);
	}

	@Test
	public void payFormWarnsBeforeChangingThePointThenAsksForTheShop() throws Exception {
		AddAddress_payActivity a = payForm("13800005060");
		type(a, R.id.add_name, "孙七");
		click(a, R.id.lin_coordinate);
		// Changing the point first asks for confirmation, and confirming clears the shop, as the
		// next line checks.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_queren).performClick();
		assertEquals("", text(a, R.id.add_shangjia));
		searchAndPick(a, "陆家嘴");
		// Unlike the address form, the shop is not asked for at once, so the shop row must be
		// tapped.
		click(a, R.id.lin_shangjia);
		pickShop(0);
		click(a, R.id.lin_save);
		waitFor(a::isFinishing);
		AddressResultData back = (AddressResultData) shadowOf(a).getResultIntent().getSerializableExtra("addressResData");
		assertEquals("孙七 陆家嘴 陆家嘴店", back.name + " " + back.address + " " + back.shopVO.getShop_name());
	}

	@Test
	public void payFormInEditModeShowsThePassedAddressAndSavesTheChange() throws Exception {
		int user = loginWithAddress("13800005070");
		AddressResultData old = defaultAddress(user);
		AddAddress_payActivity a = Robolectric.buildActivity(AddAddress_payActivity.class,
				new Intent().putExtra("single", "2").putExtra(AddAddressActivity.SER_START, old)).setup().get();
		// The fields show the passed address.
		assertEquals(old.name + " " + old.address + " " + old.shopVO.getShop_name(),
				text(a, R.id.add_name) + " " + text(a, R.id.add_address) + " " + text(a, R.id.add_shangjia));
		type(a, R.id.add_name, "周八");
		click(a, R.id.lin_save);
		waitFor(a::isFinishing);
		// Saving in edit mode changes the existing default address rather than adding one.
		assertEquals("周八", defaultAddress(user).name);
	}

	@Test
	public void searchListsThePlacesAroundATapOnTheMapAndReturnsTheChosenOne() {
		// Requests a location first, so the search screen has a current point to list places
		// around; the settle lets it arrive.
		new BaiduMapUtil(RuntimeEnvironment.getApplication()).getLocationStation();
		settle(200);
		SearchAddressActivity s = Robolectric.buildActivity(SearchAddressActivity.class,
				new Intent().putExtra("single", "1").putExtra("city", "上海市").putExtra("isHaveAdd", false)).setup().get();
		ListView list = s.findViewById(R.id.commonlistview);
		waitFor(() -> list.getAdapter() != null);
		assertEquals("世纪公园", ((PoiInfo) list.getAdapter().getItem(0)).name);
		s.mBaiduMap.performMapClick(new LatLng(31.24, 121.50));
		// A tap on the map reloads the list with places around the tapped point.
		waitFor(() -> ((PoiInfo) list.getAdapter().getItem(0)).name.equals("陆家嘴"));
		// Position 1, not 0, is chosen, and the result carries that place as PoiInfoData.
		list.performItemClick(null, 1, 1);
		assertEquals(1, shadowOf(s).getResultCode());
		PoiInfoData chosen = (PoiInfoData) shadowOf(s).getResultIntent().getSerializableExtra("poiInfoData");
		assertEquals("人民广场 31.2326", chosen.name + " " + chosen.lat);
	}
}
