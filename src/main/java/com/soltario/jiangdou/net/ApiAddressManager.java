/*
 * Collects the endpoint addresses the app calls as static strings, each built by appending a path
 * to one of two bases. API_URL is the base for the JSON APIs, and API_HTTP_URL is the base for the
 * HTML pages. API_URL and the final fields derived from it are compile-time constants, so the
 * compiler inlines them into the classes that use them. Entries declared without final are plain
 * static fields that any code may reassign at runtime. API_HTTP_URL and USER_PROTOCOL read the
 * jiangdou.host system property once, when the class is initialised.
 */
package com.soltario.jiangdou.net;

/**
 * Has only static fields plus the implicit public constructor, so an instance carries no state of
 * its own.
 */
public class ApiAddressManager {

	/**
	 * This is a literal, so the jiangdou.host property has no effect on it. Because its value is
	 * inlined into the classes that use the final fields derived from it, those classes must be
	 * recompiled after this value changes.
	 */
	public static final String API_URL = "http://203.0.113.10:18080/jd/api";

	/**
	 * Built when the class is initialised, using the jiangdou.host property or the literal default
	 * when the property is unset. The property must therefore be set before the class is first
	 * used, and later changes are ignored. Because it calls a method, it is not a compile-time
	 * constant. Static fields initialise in declaration order, so COMMON_PROBLEM, SER_RANGE and
	 * ABOUT must stay below this line; otherwise they would read null and produce strings starting
	 * with "null".
	 */
	public static final String API_HTTP_URL = "http://" + System.getProperty("jiangdou.host", "203.0.113.10") + ":18080/jd";
	
	
	// 首页
	public static final String PRO_GETINDEX = API_URL + "/product/getIndex";
	
	// 闪电送  接口
	public static final String SEND_TYPE = API_URL + "/sProduct/getSendType";
	public static final String GET_DELI_COST = API_URL + "/cost/getDeliveryCost";	// 配送费 接口
	
//	配送方式 接口 :
	public static final String SEND_TYPE_PRODUCT = API_URL + "/sProduct/getSendTypeProduct";
	// 根据经纬度 获取附近的门店
	public static final String GET_DISTANCE_SHOP = API_URL + "/sProduct/getDistanceShop";
	
	// 获取活动商品
	public static String ACTIVITY = API_URL + "/product/getActivity";
	
	/**
	 * 	支付宝 回调接口
	 */
	public static String ZHI_FU = API_URL + "/pay/aLiPayNotify";
	
	//	根据用户id 更新 用户的默认地址
	public static String UPDATE_DEF_ADDRESS = API_URL + "/userAddress/updateDefaultUserAddress";
	
	// 获取 开机广告
	public static String GET_START_ADV = API_URL + "/sProduct/getStartAdvert";
	
	//获取用户各个状态的订单数量
	public static String GET_USER_ORDER_NUMBER = API_URL + "/order/getUserOrderNumber";

	// 微信支付 统一下单
	public static String WEIXIN_UN_ORDER = API_URL + "/pay/weixinUnifiedOrder";

	
	/**
	 * The path already carries a query string, so a caller adding parameters must join them with &
	 * rather than ?.
	 */
	public static String GET_MESSAGE = API_URL + "/message/getMessage?type=1";
	
	//	新增用户意见反馈:
	public static String ADD_USER_FEED_BACK = API_URL + "/feedback/addUserFeedBack";
	
	//	常见问题 说明页面
	public static String COMMON_PROBLEM = API_HTTP_URL + "/html/more/common_problem.html";
	//	服务范围
	public static String SER_RANGE = API_HTTP_URL + "/html/more/service_range.html";
	
//	用户协议
	public static String USER_PROTOCOL = "http://" + System.getProperty("jiangdou.host", "203.0.113.10") + ":19080/manage-core/userAgreement.html";
	
	/**
	 * Built from API_HTTP_URL like the other HTML pages, so it follows the jiangdou.host property.
	 * USER_PROTOCOL above builds its own base instead, with a different port and path root.
	 */
	public static String ABOUT = API_HTTP_URL + "/html/more/about.html";
	
	//	更新设备token
	public static String UPDATE_DEVTOKEN = API_URL + "/user/updateDeviceToken";
	//	获取最新版本
	public static String GET_NEW_VERSION = API_URL + "/appVersion/getNewestAppVersion";

	// 添加 批量 商品 到购物车
	public static String BATH_ADD_SHOPCARD = API_URL + "/shopCar/batchAddShopCar";

	//	删除购物车下所有商品
	public static String DEL_USER_SHOPCARD = API_URL + "/shopCar/delUserShopCar";
	
	//	获取所有已加入购物车的商品
	public static String GET_ALL_ADD_PRO = API_URL + "/shopCar/getAllAddProduct";
	
	//	获取城市
	public static String GET_CITY = API_URL + "/city/getCity";
	
	//	获取商品分类下的商品
	public static final String GET_CLASSIFY_PRODUCT = API_URL + "/product/getClassifyProduct";
	
	// 批量更新加入购物车的商品（按照购物车id批量更新）接口
	public static final String BATCH_UPDATE_SHOP_CAR = API_URL + "/shopCar/batchUpdateShopCar";
	
	// 更新加入购物车的商品接口
	public static final String UPDATE_SHOP_CAR = API_URL + "/shopCar/updateShopCar";
	
//	添加或者更新加入购物车的商品接口
	public static final String ADD_OR_UP_SHOP_CAR = API_URL + "/shopCar/addOrUpdateShopCar";
	
	//	再次加入购物车
	public static final String AGAIN_ADD_SHOP_CAR = API_URL + "/shopCar/againAddShopCar";
	
	//	获取购物车
	public static final String GET_SHOP_CAR = API_URL + "/shopCar/getShopCar";
	
	//	删除购物车商品
	public static final String DEL_SHOP_CAR = API_URL + "/shopCar/delShopCar";
	
	//	根据id 获取商品的 详情
	public static final String GET_PRO_DETAIL = API_URL + "/product/getProductDetail";
	
	//	通过商品id获取当前商品的规格型号
	public static final String GET_PRO_ATTR = API_URL + "/product/getProductAttr";
	
	//	根据商品主键id 获取对应的商品 评价详情 列表
	public static final String GET_PRO_COMMENT = API_URL + "/comment/getProductComment";
	
	//	根据商品主键id 获取对应的商品 图片详情
	public static final String GET_PRO_IMG_DETAIL = API_URL + "/product/getProductImgDetail";
	
	
	//根据商品id 增加商品评价接口
	public static final String ADD_PRO_COMMENT = API_URL + "/comment/addProductComment";
	/**
	 * Resolves to the same path as ADD_PRO_COMMENT, so either name reaches the same endpoint.
	 */
	public static final String ADD_PRO_COM = API_URL + "/comment/addProductComment";
	
	
	//	到货提醒
	public static final String ADD_REMIND = API_URL + "/remind/addRemind";
	
	
	//	根据产品规格ids 判断 购物车商品 是否存在
	public static final String CHECK_PRO_ISEXIST = API_URL + "/order/checkProductIsExist";
	
//	通过用户id 获取用户所有订单信息
	public static final String GET_USER_ORDER = API_URL + "/order/getUserOrder";
	
	// 根据订单 id 或者 订单号获取订单详情
	public static final String GET_ORDER_DETAIL = API_URL + "/order/getOrderDetail";
	
//	删除订单
	public static final String DEL_ORDER = API_URL + "/order/delOrder";
	// 确认收货接口
	public static final String CONFIRM_REC_GOODS = API_URL + "/order/confirmReceiptGoods";
	// 更新订单
	public static final String UPDATE_ORDER = API_URL + "/order/updateOrder";
	
	
	// 下单
public static final String CREATE_ORDER = API_URL + "/order/createOrder";
/**
 * Sits beside CREATE_ORDER under the same /order prefix but targets its own createZHOrder path, so
 * callers must pick the entry that matches the order they create.
 */
public static final String CREATE_ZH_ORDER = API_URL + "/order/createZHOrder";
	//	通过用户id 获取用户可用的优惠卷的数量
public static final String GET_USER_DIS_VOLUME = API_URL + "/discountVolume/getUserDiscountVolume";


	//	根据传入金额 获取用户可用的优惠卷
public static final String GET_USER_EFF_DIS_VOLUME = API_URL + "/discountVolume/getUserEffectiveDiscountVolume";


//检查收藏商品
public static final String USER_COLLECTION = API_URL + "/userCollection/getUserCollection";

// 添加或者取消收藏接口
public static final String ADD_COLLECTION = API_URL + "/userCollection/addCollection";

	/************************* 根据商品分类id 获取所有商品的列表************************/
	public static final String GET_ALL_CLASSIFY = API_URL + "/product/getAllClassify";
	
	/*************************** 用户登录验证**********************************/
	public static final String USER_LOGIN = API_URL + "/user/userLogin";
	
	// 获取用户信息
	public static final String GET_USER_INFO = API_URL + "/user/getUserInfo";
	
	// 上传用户文件
	public static final String UPLOAD_USER = API_URL + "/file/uploadUser";
	
// 发送验证码
	public static final String SMS_VALI_CODE = API_URL + "/user/getSMSValidateCode";

//	获取所有品牌馆
	public static final String GET_CHAR_MUSEUM = API_URL + "/product/getAllCharacteristicMuseum";
	
	// 收货地址
	public static final String GET_USER_ADDRESS = API_URL + "/userAddress/getUserAddress";
	/**
	 * Fetches only the default address. Changing which address is the default uses the separate,
	 * non-final UPDATE_DEF_ADDRESS entry declared near the top.
	 */
	public static final String GET__DEF_USER_ADDRESS = API_URL + "/userAddress/getDefaultUserAddress";
	public static final String ADD_ADDRESS = API_URL + "/userAddress/addAddress";
	public static final String UPDATE_ADDRESS = API_URL + "/userAddress/updateAddress";
	public static final String DELETE_ADDRESS = API_URL + "/userAddress/deleteAddress";
	
	//	根据关键字 获取列表中商品数据
	public static final String SEARCH_PRODUCT = API_URL + "/product/searchProduct";
	public static final String HOT_SEARCH = API_URL + "/product/getHotSearch";	//获取热门搜索
	//	根据首页类型 获取对应的二级分类
	public static final String GET_INDEX_TYPE = API_URL + "/product/getIndexType";
//	根据不同标签 获取 标签下的商品列表
	public static final String GET_PRODUCT_LIST = API_URL + "/product/getProductList";
	
	public static final String GET_SELL_MOST = API_URL + "/product/getSellMostProduct";	// 获取热门销售商品
	
	// 获取预售商品
	public static final String GET_PRE_SALE = API_URL + "/presale/getPresaleIndex";
//	预售 限制每个用户购买数量
	public static final String PRE_LIMIT_NUMBER = API_URL + "/presale/getPresaleLimitNumber";
//	预售商品判断是否可以再次购买，根据发货时间
	public static final String PRE_LIMIT_TIME= API_URL + "/presale/getPresaleLimitTime";

//	获取 未评论商品
	public static final String GET_NOCOM_PRO = API_URL + "/comment/getNoCommentProducts";

//	获取所有 未评论商品 接口
	public static final String GET_ALL_NOCOM_PRO = API_URL + "/comment/getAllNoCommentProducts";
	
//	获取一个商品的评论数量
	public static final String GET_COM_NUMBER = API_URL + "/comment/getCommentNumber";
	
	// 退货流程

//	查看申请退货单
	public static final String BACK_GOODS_APPLAY = API_URL + "/backOrder/getBackGoodsApply";
//	计算金额(优惠卷后，退货玩豆包后剩余金额)
	public static final String CAL_BACK_PRICE = API_URL + "/backOrder/calculationBackPrice";
//	新增退货单
	public static final String ADD_BACK_ORDER = API_URL + "/backOrder/addBackOrder";
//	根据用户id获取所有的退货单
	public static final String GET_ALL_BACK_ORDER = API_URL + "/backOrder/getALLBackOrder";
//	查看退货单详情
	public static final String GET_BACK_ORDER_DETAIL = API_URL + "/backOrder/getBackOrderDetail";
//	提交退货信息
	public static final String ADD_BACK_GOODS = API_URL + "/backOrder/addBackGoods";

}
