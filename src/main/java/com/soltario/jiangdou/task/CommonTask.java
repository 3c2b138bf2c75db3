/*
 * Runs one HTTP request per call, picked by a command string in params[0], and hands the remaining
 * positional strings to the matching HttpService method. doWorkBackground is an else-if chain over
 * fixed command names. Each branch reads its own fixed set of indices and returns HttpService's
 * HttpResult unchanged; an unknown command leaves the result null. The two onPost hooks give the
 * inherited resultCallBack either the result's data (on success, or on failure status 1038) or its
 * error message. A null callback would throw there.
 */
package com.soltario.jiangdou.task;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.soltario.jiangdou.network.HttpResult;
import com.soltario.jiangdou.network.HttpService;

public class CommonTask extends HttpAsyncTask<String>{

	/**
	 * Passes both the Context and the Activity to HttpAsyncTask; this class keeps no state of its
	 * own.
	 */
	public CommonTask(Context context, Activity activity) {
		super(context, activity);
	}

	/**
	 * Commands are matched with String.equals, so names are case-sensitive and must match exactly,
	 * e.g. GET__DEF_USER_ADDRESS with its double underscore and GET_All_NOCOM_PRO with its mixed
	 * case. Params are read by fixed index with no length check: too few throw
	 * ArrayIndexOutOfBoundsException, and extra ones are ignored.
	 */
	@Override
	public HttpResult doWorkBackground(String... params) {
		// Stays null when no branch matches, and that null is what the method returns.
		HttpResult httpResult = null;
		// An empty params array or a null command throws before any request is made.
		String status = params[0];
		if(status.equals("SMS_VALI_CODE")){  //获取手机验证
			// Layout is (command, mobile): two strings.
			String mobile = params[1];
			httpResult = HttpService.getSMSValidateCode(mobile);
		}else if(status.equals("ACTIVITY")){  //活动
			// Layout is (command, activity_id, user_id, shop_id): four strings.
			String activity_id = params[1];
			String user_id = params[2];
			String shop_id = params[3];
			
			httpResult = HttpService.activity(activity_id,user_id,shop_id);
		}else if(status.equals("USER_LOGIN")){ //登录
			String mobile = params[1];
			String validcode = params[2];
			String device_token = params[3];
			// Logs the device token at error level on every login.
			Log.e("device_token", "device_token:"+device_token);
			httpResult = HttpService.login(mobile, validcode,device_token);
		}else if(status.equals("SEND_TYPE")){ //首页分类
			// Needs only the command; any further params are ignored.
			httpResult = HttpService.sendType();
		}else if(status.equals("SEND_TYPE_PRODUCT")){ //分类产品
			// Six strings in all. The category id comes before page here, and shop_id is last.
			String classify_id = params[1];
			String page = params[2];
			String cityName = params[3];
			String user_id = params[4];
			String shop_id = params[5];
			
			httpResult = HttpService.sendTypeProduct(classify_id,page,cityName,user_id,shop_id);
		}else if(status.equals("PRO_GETINDEX")){ //首页数据
			Log.e("PRO_GETINDEX","PRO_GETINDEX");
			// Address comes first, then user_id and shop_id, in the order proGetIndex takes them.
			String address = params[1];
			String user_id = params[2];
			String shop_id = params[3];
			
			httpResult = HttpService.proGetIndex(address,user_id,shop_id);
		}else if(status.equals("GET_PRO_DETAIL")) { //产品详情
			// Only product_id is read. GET_PRO_IMG_DETAIL below also reads user_id.
			String product_id = params[1];

			httpResult = HttpService.getProductDetail(product_id);
		}else if(status.equals("GET_PRO_IMG_DETAIL")) { //产品图片详细
			String product_id = params[1];
			String user_id = params[2];
			
			httpResult = HttpService.getProductImgDetail(product_id,user_id);
		}else if(status.equals("GET_USER_INFO")){  //用户信息
			String user_id = params[1];
			
			httpResult = HttpService.getUserInfo(user_id);
		}else if(status.equals("ADD_SHOP_CAR")){  //添加购物车
			String product_id = params[1];
			String user_id = params[2];
			String number = params[3];
			
			httpResult = HttpService.addShopCar(product_id, user_id, number);
		}else if(status.equals("GET_SHOP_CAR")){  //获取购物车
			String user_id = params[1];
			// Logs the user id at error level on each cart fetch.
			Log.e("********user_id", "********user_id:"+user_id);
			httpResult = HttpService.getShopCar(user_id);
		}else if(status.equals("GET_NEW_PRODUCT")){ //最新产品
			// Sends the same call as GET_SELL_MOST below: both pass shop_id to getSellMostProduct.
			String shop_id = params[1];
			
			httpResult = HttpService.getSellMostProduct(shop_id);
		}else if(status.equals("GET_PRODUCT_LIST")){ //产品分页列表
			// Unlike SEND_TYPE_PRODUCT, page comes before top_id here, and no shop_id is read.
			String page = params[1];
			String top_id = params[2];
			String cityName = params[3];
			String user_id = params[4];
			
			httpResult = HttpService.getProductList(page, top_id,cityName, user_id);
		}else if(status.equals("GET_SELL_MOST")){ //热销列表
			String shop_id = params[1];
			
			httpResult = HttpService.getSellMostProduct(shop_id);
		}else if(status.equals("GET_PRE_SALE")){ // 预售产品
			String top_id = params[1];
			
			httpResult = HttpService.getPresaleIndex(top_id);
		}else if(status.equals("GET_PRO_ATTR")){ //产品的属性
			String product_id = params[1];
			
			httpResult = HttpService.getProductAttr(product_id);
		}else if(status.equals("SEARCH_PRODUCT")){//搜索产品
			// Four fields are read, but only the first three are logged.
			String name = params[1];
			String user_id = params[2];
			String cityName =  params[3];
			String shop_id = params[4];
			Log.e("name", "name:"+name);
			Log.e("user_id", "user_id:"+user_id);
			Log.e("cityName", "cityName:"+cityName);
			httpResult = HttpService.searchProduct(name, user_id, cityName, shop_id);
		}else if(status.equals("HOT_SEARCH")){
			httpResult = HttpService.getHotSearch();
		}else if(status.equals("DEL_SHOP_CAR")){   //删除购物车产品
			// product_ids is passed on as one string, unchanged.
			String product_ids = params[1];
			String user_id =params[2];
			
			httpResult = HttpService.delShopCar(product_ids,user_id);
		}else if(status.equals("GET_CHAR_MUSEUM")){ //获取博物馆
			String shop_id = params[1];
			
			httpResult = HttpService.getAllCharacteristicMuseum(shop_id);
		}else if(status.equals("GET_ALL_CLASSIFY")){ //获取所有分类
			String shop_id = params[1];
			
			httpResult = HttpService.getAllClassify(shop_id);
		}else if(status.equals("GET_CLASSIFY_PRODUCT")){ //分类下的产品
			// Same id-then-page order as SEND_TYPE_PRODUCT, but without city, user or shop fields.
			String classifyId = params[1];
			String page = params[2];
			
			httpResult = HttpService.getClassifyProduct(classifyId,page);
		}else if(status.equals("ADD_ADDRESS")){  //添加地址
			// Eleven fields follow the command, params[1] to params[11], in the order addAddress
			// takes them, so callers send twelve strings.
			String user_id = params[1];
			String uname = params[2];
			String phone = params[3];
			String city = params[4];
			String doorplateNo = params[5];
			String address = params[6];
			String cityName = params[7];
			String provinceName = params[8];
			String lat = params[9];
			String lng = params[10];
			String shop_id = params[11];
			
			httpResult = HttpService.addAddress(user_id, uname, phone, city, doorplateNo, address, cityName, provinceName, lat, lng, shop_id);
		}else if(status.equals("GET_USER_ADDRESS")){  //获取所有的地址
			String user_id = params[1];
			
			httpResult = HttpService.getUserAddress(user_id);
		}else if(status.equals("DELETE_ADDRESS")){  //删除地址
			String addressId = params[1];
			
			httpResult = HttpService.deleteAddress(addressId);
		}else if(status.equals("UPDATE_ADDRESS")){ //更新地址
			// Same eleven-field layout as ADD_ADDRESS, except that params[1] is the address_id to
			// update instead of user_id.
			String address_id = params[1];
			String uname = params[2];
			String mobile = params[3];
			String city_id = params[4];
			String doorplateNo = params[5];
			String address = params[6];
			String city_name = params[7];
			String provinceName = params[8];
			String lat = params[9];
			String lng = params[10];
			String shop_id = params[11];
			
			httpResult = HttpService.updateAddress(address_id, uname, mobile, city_id, doorplateNo, address, city_name, provinceName, lat, lng, shop_id);
		}else if(status.equals("GET_USER_EFF_DIS_VOLUME")){ //获取可用优惠券
			String user_id = params[1];
			
			httpResult = HttpService.getUserEffectiveDiscountVolume(user_id);
		}else if(status.equals("GET_USER_DIS_VOLUME")){ // 获取用户的优惠卷
			// params[3] must be present even when the caller has no cart ids to send, or indexing
			// throws.
			String user_id = params[1];
			String type = params[2];
			String shopCardIds = params[3];
			
			httpResult = HttpService.getUserDiscountVolume(user_id, type, shopCardIds);
		}else if(status.equals("GET_USER_ORDER")){ //获取订单
			String user_id = params[1];
			String statusOrder = params[2]; //订单状态
			String page = params[3];
			
			httpResult = HttpService.getUserOrder(user_id, statusOrder, page);
		}else if(status.equals("GET_PRO_COMMENT")){  //获取商品评价
			// page comes before type here, while USER_COLLECTION puts type before page.
			String product_id = params[1];
			String page = params[2];
			String type = params[3];
			
			httpResult = HttpService.getProductComment(product_id, page,type);
		}else if(status.equals("GET_COM_NUMBER")){ //获取各种产品评价的数量
			String product_id = params[1];
			
			httpResult = HttpService.getCommentNumber(product_id);
		}else if(status.equals("GET_ORDER_DETAIL")){ //获取订单详情
			// Order is (order_id, user_id), the same as DEL_ORDER below.
			String order_id = params[1];
			String user_id = params[2];
			
			httpResult = HttpService.getOrderDetail(order_id,user_id);
		}else if(status.equals("DEL_ORDER")){ //删除订单
			String order_id = params[1];
			String user_id = params[2];
			
			httpResult = HttpService.delOrder(order_id,user_id);
		}else if(status.equals("USER_COLLECTION")){ //用户收藏
			String user_id = params[1];
			String type = params[2];
			String page = params[3];
			
			httpResult = HttpService.getUserCollection(user_id, type,page);
		}else if(status.equals("PRE_LIMIT_TIME")) { //获取预售的时间限制
			String shop_id = params[1];
			
			httpResult = HttpService.getPresaleLimitTime(shop_id);
		}else if(status.equals("PRE_LIMIT_NUMBER")){ //获取预售的数量
			String shop_id = params[1];
			
			httpResult = HttpService.getPresaleLimitNumber(shop_id);
		}else if(status.equals("CREATE_ZH_ORDER")){  //创建 直接购买 跟购物车 订单
			// Twelve strings. The order differs from CREATE_ORDER: here product_price precedes
			// shopCardIds and Discount_id precedes Remark, so each command's own layout must be
			// followed.
			String user_id = params[1];
			String address_id = params[2];
			String product_price = params[3];
			String shopCardIds = params[4];
			String Discount_id = params[5];
			String Remark = params[6];
			String Back_price = params[7];
			String Invoice_id = params[8];
			String startSendTime = params[9];
			String endSendTime = params[10];
			String type = params[11];
			
			httpResult = HttpService.createZHOrder(user_id, address_id, product_price,shopCardIds,Discount_id, Remark, Back_price, Invoice_id,startSendTime,endSendTime,type);
		}else if(status.equals("CREATE_ORDER")){  // 创建订单
			// Nine strings. There is no Back_price, Invoice_id or endSendTime, and type sits at
			// params[8].
			String user_id = params[1];
			String address_id = params[2];
			String shopCardIds = params[3];
			String product_price = params[4];
			String Remark = params[5];
			String Discount_id = params[6];
			String startSendTime = params[7];
			String type = params[8];
			
			httpResult = HttpService.createOrder(user_id, address_id, shopCardIds, product_price, Remark, Discount_id, startSendTime, type);
		}else if(status.equals("ADD_COLLECTION")){  //添加用户收藏
			String user_id = params[1];
			String product_id = params[2];
			
			httpResult = HttpService.addCollection(user_id, product_id);
		}else if(status.equals("UPDATE_SHOP_CAR")) { //编辑购物车
			// Same (product_id, user_id, number) layout as ADD_SHOP_CAR.
			String product_id = params[1];
			String user_id = params[2];
			String number = params[3];
			
			httpResult = HttpService.updateShopCar(product_id, user_id, number);
		}else if(status.equals("BATCH_UPDATE_SHOP_CAR")){  //批量编辑购物车
			// The whole batch travels as one string in params[1], followed by user_id.
			String productData = params[1];
			String user_id = params[2];
			
			httpResult = HttpService.batchUpdateShopCar(productData, user_id);
		}else if(status.equals("SUBMIT_ORDER")){  //提交订单
			String order_id = params[1];
			
			httpResult = HttpService.submitOrder(order_id);
		}else if(status.equals("DELETE_ORDER")){ //删除订单
			// Distinct from DEL_ORDER: this command reads only order_id and calls deleteOrder, not
			// delOrder.
			String order_id = params[1];

			httpResult = HttpService.deleteOrder(order_id);
		}else if(status.equals("GET__DEF_USER_ADDRESS")){  //获取默认地址
			String user_id = params[1];
			
			httpResult = HttpService.getDefaultUserAddress(user_id);
		}else if(status.equals("GET_ALL_BACK_ORDER")){  //获取所有的退货记录
			String user_id = params[1];
			String page = params[2];
			
			httpResult = HttpService.getALLBackOrder(user_id, page);
		}else if(status.equals("GET_BACK_ORDER_DETAIL")){  //获取退货订单详情
			String back_order_id = params[1];
		
			httpResult = HttpService.getBackOrderDetail(back_order_id);
		}else if(status.equals("ADD_BACK_ORDER")){  //发起退货订单
			// Four fields go to the four-argument addBackOrder; BACK_GOODS_APPLAY below uses the
			// one-argument form.
			String order_id = params[1];
			String back_reason = params[2];
			String remark = params[3];
			String type = params[4];
			
			httpResult = HttpService.addBackOrder(order_id,back_reason,remark,type);
		}else if(status.equals("BACK_GOODS_APPLAY")){    //退货申请
			// The whole request goes in a single string to the one-argument addBackOrder overload.
			String BackInfo = params[1];
			
			httpResult = HttpService.addBackOrder(BackInfo);
		}else if(status.equals("CAL_BACK_PRICE")){  //计算退货价格
			// detailData comes before order_id, the reverse of ADD_BACK_GOODS, where order_id
			// precedes detailData.
			String detailData = params[1];
			String order_id = params[2];
			
			httpResult = HttpService.calculationBackPrice(detailData, order_id);
		}else if(status.equals("ADD_BACK_GOODS")){ //添加退货
			// Eight strings in all; detailData is last, at params[7].
			String user_id = params[1];
			String order_id = params[2];
			String back_reason = params[3];
			String back_price = params[4];
			String remark = params[5];
			String type = params[6];
			String detailData = params[7];
			
			httpResult = HttpService.addBackGoods(user_id, order_id, back_reason, back_price, remark, type, detailData);
		}else if(status.equals("GET_INDEX_TYPE")){   // 首页标题
			
			httpResult = HttpService.getIndexType();
		}else if(status.equals("GET_DISTANCE_SHOP")){  //距离
			// Latitude, then longitude, then cityName, matching getDistanceShop.
			String lat = params[1];
			String lng = params[2];
			String cityName = params[3];
			
			httpResult = HttpService.getDistanceShop(lat,lng,cityName);
		}else if(status.equals("ADD_REMIND")){  //添加提醒
			// Params arrive as (order_id, user_id) but addRemind takes user_id first, so the
			// branch swaps them. Both sides must be kept in step when either changes.
			String order_id = params[1];
			String user_id = params[2];
			
			httpResult = HttpService.addRemind(user_id,order_id);
		}else if(status.equals("GET_NOCOM_PRO")){  //获取商品未评论
			String order_id = params[1];
			
			httpResult = HttpService.getNoCommentProducts(order_id);
		}else if(status.equals("GET_All_NOCOM_PRO")){  // 获取所有的未评论
			String user_id = params[1];
			String page = params[2];
			
			httpResult = HttpService.getAllNoCommentProducts(user_id,page);
		}else if(status.equals("AGAIN_ADD_SHOP_CAR")){   //再次添加购物车
			// Same swap as ADD_REMIND: order_id is at params[1], but againAddShopCar receives
			// user_id first.
			String order_id = params[1];
			String user_id = params[2];
			
			httpResult = HttpService.againAddShopCar(user_id,order_id);
		}else if(status.equals("CHECK_PRO_ISEXIST")){  //查询产品是否存在 
			String ids = params[1];
			String address_id = params[2];
			
			httpResult = HttpService.checkProductIsExist(ids,address_id);
		}else if(status.equals("ADD_PRO_COM")){
			// Nine fields after the command, params[1] to params[9], passed in the same order to
			// addProductComment.
			String all_appraise = params[1];
			String all_content = params[2];
			String send_speed = params[3];
			String service_attitude = params[4];
			String goods_Safety = params[5];
			String is_anonymity = params[6];
			String product_id = params[7];
			String user_id = params[8];
			String order_id =params[9];
			
			httpResult = HttpService.addProductComment(all_appraise, all_content, send_speed, service_attitude, goods_Safety, is_anonymity, product_id, user_id, order_id);
		}else if(status.equals("GET_DELI_COST")){  //获取运费成本
			String order_price = params[1];
			
			httpResult = HttpService.getDeliveryCost(order_price);
		}else if(status.equals("UPDATE_DEF_ADDRESS")){ //更新默认地址
			// user_id comes first, then the address_id to make the default.
			String user_id = params[1];
			String address_id = params[2];
			
			httpResult = HttpService.updateDefaultUserAddress(user_id, address_id);
		}else if(status.equals("GET_START_ADV")){
			String json = params[1];
			
			httpResult = HttpService.getStartAdvert(json);
		}else if(status.equals("GET_USER_ORDER_NUMBER")){
			String user_id = params[1];
			
			httpResult = HttpService.getUserOrderNumber(user_id);
		}else if(status.equals("WEIXIN_UN_ORDER")){
			String trade_id = params[1];
			
			httpResult = HttpService.weixinUnifiedOrder(trade_id);
		}else if(status.equals("ADD_USER_FEED_BACK")){
			String user_id = params[1];
			String content = params[2];
			
			httpResult = HttpService.addUserFeedBack(user_id,content);
		}else if(status.equals("UPDATE_DEVTOKEN")){
			String user_id = params[1];
			String token = params[2];
			String type = params[3];
			
			httpResult = HttpService.updateDeviceToken(user_id, token, type);
		}else if(status.equals("GET_NEW_VERSION")){
			String version = params[1];
			
			httpResult = HttpService.getNewestAppVersion(version);
		}else if(status.equals("BATH_ADD_SHOPCARD")){
			// Layout (data, user_id) is the same as BATCH_UPDATE_SHOP_CAR, but this calls
			// batchAddShopCar.
			String data = params[1];
			String user_id = params[2];
			
			httpResult = HttpService.batchAddShopCar(data, user_id);
		}else if(status.equals("DEL_USER_SHOPCARD")){
			String user_id = params[1];
			
			httpResult = HttpService.delUserShopCar(user_id);
		}else if(status.equals("GET_ALL_ADD_PRO")){
			// price is passed on as a string with no parsing here.
			String user_id = params[1];
			String price = params[2];
			httpResult = HttpService.getAllAddProduct(user_id,price);
		}else if(status.equals("GET_CITY")){
			// Last branch. Any command that falls past it leaves httpResult null.
			httpResult = HttpService.getCity();
		}
		
		return httpResult;
	}

	/**
	 * Forwards only the payload from getData together with true. The status and the error message
	 * are not passed on.
	 */
	@Override
	public void onPostSuccessExecute(HttpResult result) {
		String data = result.getData();
		this.resultCallBack.onResult(true, data);
	}

	@Override
	public void onPostFailExecute(HttpResult result) {
		
		// Status 1038 is compared as a string. It is the one failure code whose data payload
		// reaches the callback instead of the error message. A null status would throw here.
		if(result.getStatus().equals("1038")){
			String data= result.getData();
			
			this.resultCallBack.onResult(false, data);
			// Returning here stops the callback from firing a second time with the error message.
			return;
		}
		
		// Reached for every failed result other than 1038.
		this.resultCallBack.onResult(false, result.getErrorMsg());
	}
}
