/*
 * Builds and sends the app's requests to its shopping backend, one static method per server
 * action: login, products, cart, addresses, coupons, orders, returns, comments and app settings.
 * Most methods put their arguments, in order, into a list of Apache BasicNameValuePair form fields
 * and pass it to HttpConnection.post, returning that call's HttpResult without reading it. The
 * class keeps no fields of its own; the only shared state it reads is the user id and shop id held
 * by MySharePreferenceHelper. Endpoints are string literals in each method or constants on
 * ApiAddressManager, and getAllAddProduct alone sends a GET with its values in the query string.
 */
package com.soltario.jiangdou.network;

import android.util.Log;

import com.soltario.jiangdou.helper.MySharePreferenceHelper;
import com.soltario.jiangdou.net.ApiAddressManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 网络请求类
 */
public class HttpService {
    /**
     * 获取短信验证码
     * @param mobile
     * @return
     */
    public static HttpResult getSMSValidateCode(String mobile) {
        // The endpoint is a literal inside the method, so changing the server address means
        // editing every literal in this class, and separately the ApiAddressManager constants used
        // by the later methods.
        String url = "http://203.0.113.10:18080/jd/api/user/getSMSValidateCode";
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("mobile", mobile));
        // The HttpResult is returned exactly as HttpConnection.post gives it; this method does not
        // look at it, so the caller must check whether the code was actually sent.
        return HttpConnection.post(url, nameValuePairs);
    }

    public static HttpResult login(String mobile, String validcode,
            String device_token) {
        String url = "http://203.0.113.10:18080/jd/api/user/userLogin";
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // The Java parameter device_token is sent under the camel-case key deviceToken and
        // validcode keeps its own spelling, so the wire names must be matched by what the server
        // reads, not by the Java names.
        nameValuePairs.add(new BasicNameValuePair("mobile", mobile));
        nameValuePairs.add(new BasicNameValuePair("validcode", validcode));
        nameValuePairs.add(new BasicNameValuePair("deviceToken", device_token));
        // deviceType is fixed to the text "o" for every login, whereas updateDeviceToken further
        // down takes deviceType from its caller.
        nameValuePairs.add(new BasicNameValuePair("deviceType", "o"));
        return HttpConnection.post(url, nameValuePairs);
    }
    
    //全部送达区分商品
    public static HttpResult sendType(){
        String url = "http://203.0.113.10:18080/jd/api/sProduct/getSendType";
        // No form pairs are built here; the one-argument post overload is used, so the request
        // carries no user, city or shop value at all.
        return HttpConnection.post(url);
    }
    
    //普通区域配送商品
    public static HttpResult sendTypeProduct(String id,String page,String cityName,String user_id,String shopId){
        String url = "http://203.0.113.10:18080/jd/api/sProduct/getSendTypeProduct";
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // Four of the five arguments are written to the log at error level before being sent;
        // shopId is sent but not logged.
        Log.e("id", "id:"+id);
        Log.e("page", "page:"+page);
        Log.e("cityName", "cityName:"+cityName);
        Log.e("user_id", "user_id:"+user_id);
        // Keys mix naming styles, snake case for user_id and shop_id and camel case for cityName,
        // and each must match the server's field name character for character.
        nameValuePairs.add(new BasicNameValuePair("id",id));
        nameValuePairs.add(new BasicNameValuePair("page", page));
        nameValuePairs.add(new BasicNameValuePair("cityName", cityName));
        nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
        // The Java parameter shopId is renamed on the wire to shop_id, the same key the other
        // shop-scoped methods use.
        nameValuePairs.add(new BasicNameValuePair("shop_id", shopId));
        return HttpConnection.post(url,nameValuePairs);
    }

    /**
     * 首页所有数据
     * @param address
     * @param user_id
     * @param shopId
     */
    public static HttpResult proGetIndex(String address, String user_id, String shopId) {
        String url = "http://203.0.113.10:18080/jd/api/product/getIndex";
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // All three values come from the caller here, unlike getProductDetail and getShopCar,
        // which read the shop id from MySharePreferenceHelper themselves.
        nameValuePairs.add(new BasicNameValuePair("address", address));
        nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
        nameValuePairs.add(new BasicNameValuePair("shop_id", shopId));
        return HttpConnection.post(url, nameValuePairs);
    }


    /**
     * 获取商品详情
     * @param product_id
     */
    public static HttpResult getProductDetail(String product_id) {
        String url = "http://203.0.113.10:18080/jd/api/product/getProductDetail";
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("product_id", product_id));
        // user_id is read from stored preferences rather than a parameter, so the request reflects
        // whichever user is saved at the moment this runs; String.valueOf turns the stored value
        // into text whatever its type.
        nameValuePairs.add(new BasicNameValuePair("user_id", String
                .valueOf(MySharePreferenceHelper.getUserId())));
        // Appending an empty string converts the stored shop id to text, so a null shop id would
        // go out as the four letters null; getProductList passes the stored value directly
        // instead.
        nameValuePairs.add(new BasicNameValuePair("shop_id", MySharePreferenceHelper.getShopId()+""));
        return HttpConnection.post(url, nameValuePairs);
    }

    /**
     * 获取商品图片详情
     * @param product_id
     */
    public static HttpResult getProductImgDetail(String product_id, String user_id) {
        String url = "http://203.0.113.10:18080/jd/api/product/getProductImgDetail";
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // Unlike getProductDetail, both ids here come from the caller and no shop_id pair is sent.
        nameValuePairs.add(new BasicNameValuePair("product_id", product_id));
        nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
        return HttpConnection.post(url, nameValuePairs);
    }


    /**
     * 获取用户信息
     * @param user_id
     */
    public static HttpResult getUserInfo(String user_id) {
        String url = "http://203.0.113.10:18080/jd/api/user/getUserInfo";
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // Only user_id is sent; the returned HttpResult holds whatever the server answers for that
        // id.
        nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
        return HttpConnection.post(url, nameValuePairs);
    }

    /**
     * 添加商品至购物车 商品数量 ,如果为0表示从购物车删除 传负数可以减少取出数量
     * @param product_id
     * @param user_id
     * @param number
     */
    public static HttpResult addShopCar(String product_id, String user_id,
            String number) {
        String url = "http://203.0.113.10:18080/jd/api/shopCar/addOrUpdateShopCar";
        List<NameValuePair> nameValuePairs = new ArrayList<>();

        // The three keys match updateShopCar exactly, and both methods call the same
        // addOrUpdateShopCar endpoint, so identical arguments produce identical requests.
        nameValuePairs.add(new BasicNameValuePair("product_id", product_id));
        nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
        // number travels as text, for example "2", "0" or "-1"; no parsing or range check happens
        // in this method, so the meaning of zero and negatives rests entirely with the server.
        nameValuePairs.add(new BasicNameValuePair("number", number));
        return HttpConnection.post(url, nameValuePairs);
    }

    /**
     * 获取当前用户的购物车
     * @param user_id
     */
    public static HttpResult getShopCar(String user_id) {
        String url = "http://203.0.113.10:18080/jd/api/shopCar/getShopCar";
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
        // The cart request is scoped by the stored shop id, so changing the shop in preferences
        // changes the shop_id sent alongside the same user_id.
        nameValuePairs.add(new BasicNameValuePair("shop_id", MySharePreferenceHelper.getShopId()+""));
        return HttpConnection.post(url, nameValuePairs);
    }

    /**
     * 商品分类页面所有数据
     * @param page 页码，从1开始，一次性20条
     * @param top_id
     * @param cityName
     * @param user_id
     */
    public static HttpResult getProductList(String page, String top_id,String cityName, String user_id) {
        String url = "http://203.0.113.10:18080/jd/api/product/getProductList";
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("page", page));
        // top_id selects the category; together with page it is forwarded untouched, so page
        // numbering must follow the server's rule noted above.
        nameValuePairs.add(new BasicNameValuePair("top_id", top_id));
        nameValuePairs.add(new BasicNameValuePair("cityName", cityName));
        nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
        // The stored shop id is passed as is, without concatenation, so a null here stays null in
        // the pair rather than becoming text.
        nameValuePairs.add(new BasicNameValuePair("shop_id", MySharePreferenceHelper.getShopId()));
        return HttpConnection.post(url, nameValuePairs);
    }

    /**
     * 获取销售最多的商品
     * @param page
     */
    public static HttpResult getSellMostProduct(String page) {
        String url = "http://203.0.113.10:18080/jd/api/product/getSellMostProduct";
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // Only the page is sent; there is no user, city or shop key, so this list cannot be
        // narrowed by those values.
        nameValuePairs.add(new BasicNameValuePair("page", page));
        return HttpConnection.post(url, nameValuePairs);
    }

    /**
     * 获取预售列表
     * @param page
     */
    public static HttpResult getPresaleIndex(String page) {
        String url = "http://203.0.113.10:18080/jd/api/presale/getPresaleIndex";
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // Same single-key shape as getSellMostProduct, pointed at the presale endpoint.
        nameValuePairs.add(new BasicNameValuePair("page", page));
        return HttpConnection.post(url, nameValuePairs);
    }

    /**
     * 根据id获取产品属性
     * @param id
     */
    public static HttpResult getProductAttr(String id) {
        String url = "http://203.0.113.10:18080/jd/api/product/getProductAttr";
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // The key is the generic name id, not product_id as used by getProductDetail, so the two
        // cannot share a parameter list.
        nameValuePairs.add(new BasicNameValuePair("id", id));
        return HttpConnection.post(url, nameValuePairs);
    }

    /**
     * 搜索商品
     * @param name
     * @param user_id
     * @param cityName
     */
    public static HttpResult searchProduct(String name, String user_id,
            String cityName, String shopId) {
        String url = "http://203.0.113.10:18080/jd/api/product/searchProduct";
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // The search text goes out as given under the key name; no trimming or empty check is done
        // here, so an empty string is forwarded too.
        nameValuePairs.add(new BasicNameValuePair("name", name));
        nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
        nameValuePairs.add(new BasicNameValuePair("cityName", cityName));
        // The shop scope is the caller's shopId argument, not the stored one.
        nameValuePairs.add(new BasicNameValuePair("shop_id", shopId));
        return HttpConnection.post(url, nameValuePairs);
    }

    /**
     * 获取热门搜索
     */
    public static HttpResult getHotSearch() {
        String url = "http://203.0.113.10:18080/jd/api/product/getHotSearch";
        // Like sendType, this uses the post overload that takes only a URL and sends no pairs.
        return HttpConnection.post(url);
    }

    /**
     * 删除购物车的商品
     * @param ids
     * @param user_id
     */
    public static HttpResult delShopCar(String ids, String user_id) {
        String url = "http://203.0.113.10:18080/jd/api/shopCar/delShopCar";
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // ids is one string that carries every id to remove; this method neither splits nor
        // validates it, so its format must match the server's expectation, as with shopCarIds
        // elsewhere.
        nameValuePairs.add(new BasicNameValuePair("ids", ids));
        nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
        return HttpConnection.post(url, nameValuePairs);
    }

    /**
     * 获取特色馆分类
     * @param type_id
     */
    public static HttpResult getAllCharacteristicMuseum(String type_id) {
        String url = "http://203.0.113.10:18080/jd/api/product/getAllCharacteristicMuseum";
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // type_id is forwarded unchanged; its allowed values are not checked here.
        nameValuePairs.add(new BasicNameValuePair("type_id", type_id));
        return HttpConnection.post(url, nameValuePairs);
    }

    /**
     * 获取商品主分类数据
     * @param id 上一页传过来的ID
     */
    public static HttpResult getAllClassify(String id) {
        String url = "http://203.0.113.10:18080/jd/api/product/getAllClassify";
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // id is the value handed over from the previous screen and is forwarded without checks.
        nameValuePairs.add(new BasicNameValuePair("id", id));
        return HttpConnection.post(url, nameValuePairs);
    }

    /**
     * 根据分类ID获取商品
     * @param id 分类ID
     * @param page 页码
     */
    public static HttpResult getClassifyProduct(String id, String page) {
        String url = "http://203.0.113.10:18080/jd/api/product/getClassifyProduct";
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // The category id and page are sent together; the page size is set by the server, not by
        // this method.
        nameValuePairs.add(new BasicNameValuePair("id", id));
        nameValuePairs.add(new BasicNameValuePair("page", page));
        return HttpConnection.post(url, nameValuePairs);
    }


    /**
     *添加用户地址
     * @param user_id
     * @param name
     * @param mobile
     * @param city
     * @param doorplateNo
     * @param address
     * @param cityName
     * @param shop_id
     */
    public static HttpResult addAddress(String user_id, String name,
            String mobile, String city, String doorplateNo,
            String address, String cityName, String province, String lat, String lng, String shop_id) {
        String url = "http://203.0.113.10:18080/jd/api/userAddress/addAddress";
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // Eleven pairs go out in a fixed order; because every parameter is a String, the compiler
        // cannot catch two swapped arguments, so callers must follow the signature order exactly.
        nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
        nameValuePairs.add(new BasicNameValuePair("name", name));
        nameValuePairs.add(new BasicNameValuePair("mobile", mobile));
        // city and cityName are separate keys, both sent on every call, and province, lat and lng
        // sit between cityName and shop_id in the signature.
        nameValuePairs.add(new BasicNameValuePair("city", city));
        nameValuePairs.add(new BasicNameValuePair("doorplateNo", doorplateNo));
        nameValuePairs.add(new BasicNameValuePair("address", address));
        nameValuePairs.add(new BasicNameValuePair("cityName", cityName));
        nameValuePairs.add(new BasicNameValuePair("province", province));
        // lat and lng are plain strings; no numeric parsing or range check happens here.
        nameValuePairs.add(new BasicNameValuePair("lat", lat));
        nameValuePairs.add(new BasicNameValuePair("lng", lng));
        nameValuePairs.add(new BasicNameValuePair("shop_id", shop_id));
        return HttpConnection.post(url, nameValuePairs);
    }


    /**
     * 获取用户地址
     * @param user_id
     */
    public static HttpResult getUserAddress(String user_id) {
        String url = "http://203.0.113.10:18080/jd/api/userAddress/getUserAddress";
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
        return HttpConnection.post(url, nameValuePairs);
    }

    /**
     * 删除用户地址
     * @param address_id
     */
    public static HttpResult deleteAddress(String address_id) {
        String url = "http://203.0.113.10:18080/jd/api/userAddress/deleteAddress";
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("address_id", address_id));
        return HttpConnection.post(url, nameValuePairs);
    }

    /**
     * 编辑用户地址
     * @param address_id
     * @param name
     * @param mobile
     * @param city
     * @param doorplateNo
     * @param address
     * @param cityName
     * @param shop_id
     */
    public static HttpResult updateAddress(String address_id, String name,String mobile, 
            String city, String doorplateNo,String address, String cityName, String province, 
            String lat, String lng, String shop_id) {
        String url = "http://203.0.113.10:18080/jd/api/userAddress/updateAddress";
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // Mirrors addAddress key for key except that the first pair is address_id instead of
        // user_id, so the record to change is picked by its address id.
        nameValuePairs.add(new BasicNameValuePair("address_id", address_id));
        nameValuePairs.add(new BasicNameValuePair("name", name));
        nameValuePairs.add(new BasicNameValuePair("mobile", mobile));
        nameValuePairs.add(new BasicNameValuePair("city", city));
        nameValuePairs.add(new BasicNameValuePair("doorplateNo", doorplateNo));
        nameValuePairs.add(new BasicNameValuePair("address", address));
        nameValuePairs.add(new BasicNameValuePair("cityName", cityName));
        nameValuePairs.add(new BasicNameValuePair("province", province));
        nameValuePairs.add(new BasicNameValuePair("lat", lat));
        nameValuePairs.add(new BasicNameValuePair("lng", lng));
        nameValuePairs.add(new BasicNameValuePair("shop_id", shop_id));
        return HttpConnection.post(url, nameValuePairs);
    }

    /**
     * 获取用户有效的折扣券
     * @param user_id
     */
    public static HttpResult getUserEffectiveDiscountVolume(String user_id) {
        String url = "http://203.0.113.10:18080/jd/api/discountVolume/getUserEffectiveDiscountVolume";
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // Only user_id is sent; unlike getUserDiscountVolume there is no type or cart filter.
        nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
        return HttpConnection.post(url, nameValuePairs);
    }

    /**
     * 获取用户可用的折扣券
     * @param user_id
     * @param type 折扣券类型 0为通用（都能使用）1为红酒使用。2为普通商品可使用（除去红酒） 3为预售商品使用
     * @param shopCarIds
     */
    public static HttpResult getUserDiscountVolume(String user_id, String type, String shopCarIds) {
        String url = "http://203.0.113.10:18080/jd/api/discountVolume/getUserDiscountVolume";
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
        // type is forwarded as text without checking it against the listed values, and shopCarIds
        // is a single string in the same form as delShopCar's ids.
        nameValuePairs.add(new BasicNameValuePair("type", type));
        nameValuePairs.add(new BasicNameValuePair("shopCarIds", shopCarIds));
        return HttpConnection.post(url, nameValuePairs);
    }

    /**
     * 获取用户订单
     * 订单分为7种：待支付，待发货，已发货，待退货，已退货，已取消,已完成(或可评论)
     * @param user_id
     * @param status 订单类型:0为全部。1为待支付，2为待发货，3为已发货,4为待退货，5为已退货,6为已取消，7为已完成(可评论)
     * @param page
     */
    public static HttpResult getUserOrder(String user_id, String status, String page) {
        String url = "http://203.0.113.10:18080/jd/api/order/getUserOrder";
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
        // status and page are forwarded unchanged; this method applies no default when either is
        // missing.
        nameValuePairs.add(new BasicNameValuePair("status", status));
        nameValuePairs.add(new BasicNameValuePair("page", page));
        return HttpConnection.post(url, nameValuePairs);
    }

    /**
     * 获取商品评论
     * @param product_id
     * @param page
     * @param type 评论类型：all:全部评论(既有文字和图的评论)
     *   content:文字，不带图片  img:有图片
     */
    public static HttpResult getProductComment(String product_id, String page,
            String type) {
        String url = "http://203.0.113.10:18080/jd/api/comment/getProductComment";
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("product_id", product_id));
        nameValuePairs.add(new BasicNameValuePair("page", page));
        // type must be one of the literal strings listed above, such as "img"; any other text is
        // still sent, since nothing here validates it.
        nameValuePairs.add(new BasicNameValuePair("type", type));
        return HttpConnection.post(url, nameValuePairs);
    }

    /**
     * 获取评论数量 包括好评率、全部评论、有图评论
     * @param product_id
     */
    public static HttpResult getCommentNumber(String product_id) {
        String url = "http://203.0.113.10:18080/jd/api/comment/getCommentNumber";
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // Only product_id is needed; the counts come back inside the HttpResult.
        nameValuePairs.add(new BasicNameValuePair("product_id", product_id));
        return HttpConnection.post(url, nameValuePairs);
    }

    /**
     * 获取订单详情
     * @param order_id
     * @param user_id 用户ID,判断是否失效
     */
    public static HttpResult getOrderDetail(String order_id, String user_id) {
        String url = "http://203.0.113.10:18080/jd/api/order/getOrderDetail";
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // user_id is sent with the order id so the server can judge the request against that user.
        nameValuePairs.add(new BasicNameValuePair("order_id", order_id));
        nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
        return HttpConnection.post(url, nameValuePairs);
    }

    /**
     * 删除订单
     * @param order_id
     * @param user_id
     */
    public static HttpResult delOrder(String order_id, String user_id) {
        String url = "http://203.0.113.10:18080/jd/api/order/delOrder";
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // This calls the delOrder endpoint with order and user ids, while deleteOrder further down
        // sends a tradeStatus to updateOrder instead; the two are separate requests despite the
        // similar names.
        nameValuePairs.add(new BasicNameValuePair("order_id", order_id));
        nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
        return HttpConnection.post(url, nameValuePairs);
    }
    
    /**
     * 获取用户收藏的网络接口
     * @param user_id
     * @param type 0:商品  1:预售
     * @param page
     */
    public static HttpResult getUserCollection(String user_id, String type,
            String page) {
        String url = "http://203.0.113.10:18080/jd/api/userCollection/getUserCollection";
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
        // The three values are sent as text; type picks the collection kind listed above and is
        // not checked here.
        nameValuePairs.add(new BasicNameValuePair("type", type));
        nameValuePairs.add(new BasicNameValuePair("page", page));
        return HttpConnection.post(url, nameValuePairs);
    }
    
    /**
     * presaleFlag:预售标志
     * presalePrice:预售价格
     * presaleStartTime:预售开始时间
     * presaleEndTime:预售结束时间
     * presaleTime:预计发货时间
     * 获取限时预售
     * @param page
     */
    public static HttpResult getPresaleLimitTime(String page) {
        String url = "http://203.0.113.10:18080/jd/api/presale/getPresaleLimitTime";
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // Only the page is sent; the presale fields named above arrive in the response, not in
        // this request.
        nameValuePairs.add(new BasicNameValuePair("page", page));
        return HttpConnection.post(url, nameValuePairs);
    }
    
    
    /**
     * 获取限量预售
     * 
     * @param page 每页显示20条
     */
    public static HttpResult getPresaleLimitNumber(String page) {
        String url = "http://203.0.113.10:18080/jd/api/presale/getPresaleLimitNumber";
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // Same shape as getPresaleLimitTime, pointed at the limited-quantity endpoint.
        nameValuePairs.add(new BasicNameValuePair("page", page));
        return HttpConnection.post(url, nameValuePairs);
    }
    
    
    /**
     * 制作综合订单 type=1是普通商品；type=2 是红酒；type=3 是预售
     * @param type 注意参数意思略有不同。1普通，2红酒，3预售
     */
    public static HttpResult createZHOrder(String user_id,
    		                               String address_id,
    		                               String product_price,
    		                               String shopCarIds, 
    		                               String Discount_id,
    		                               String Remark,
    		                               String Back_price,
    		                               String Invoice_id,
    		                               String startSendTime,
    		                               String endSendTime,
    		                               String type) {
        String url = "http://203.0.113.10:18080/jd/api/order/createZHOrder";
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // user_id and address_id are the only two pairs sent for every type; every other key
        // depends on the branch below.
        nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
        nameValuePairs.add(new BasicNameValuePair("address_id", address_id));
        // type is compared with equals on the type object itself, so a null type throws
        // NullPointerException here; a value other than "1", "2" or "3" adds nothing beyond the
        // two ids.
        if (type.equals("1")) {
        	// Each branch prefixes the same six field names with one letter, t for "1", s for "2"
        	// and y for "3"; for example type "2" with product_price "88" sends sProduct_price=88
        	// plus sShopCarIds and the rest.
        	nameValuePairs.add(new BasicNameValuePair("tProduct_price", product_price));
        	// The log tag differs per branch, so logcat shows which branch ran together with the
        	// price.
        	Log.e("***********1111", "*****1111:"+product_price);
        	nameValuePairs.add(new BasicNameValuePair("tShopCarIds", shopCarIds));
        	// The parameters Discount_id, Remark, Back_price and Invoice_id keep their capitals
        	// and become the key suffix after the prefix, giving tDiscount_id, tRemark and so on.
        	nameValuePairs.add(new BasicNameValuePair("tDiscount_id", Discount_id));
        	nameValuePairs.add(new BasicNameValuePair("tRemark", Remark));
        	nameValuePairs.add(new BasicNameValuePair("tBack_price", Back_price));
        	nameValuePairs.add(new BasicNameValuePair("tInvoice_id", Invoice_id));
        } else if (type.equals("2")) {
        	nameValuePairs.add(new BasicNameValuePair("sProduct_price", product_price));
        	Log.e("***********2222", "*****2222:"+product_price);
        	nameValuePairs.add(new BasicNameValuePair("sShopCarIds", shopCarIds));
        	nameValuePairs.add(new BasicNameValuePair("sDiscount_id", Discount_id));
        	nameValuePairs.add(new BasicNameValuePair("sRemark", Remark));
        	nameValuePairs.add(new BasicNameValuePair("sBack_price", Back_price));
        	nameValuePairs.add(new BasicNameValuePair("sInvoice_id", Invoice_id));
        } else if (type.equals("3")) {
        	nameValuePairs.add(new BasicNameValuePair("yProduct_price", product_price));
        	Log.e("***********3333", "*****3333:"+product_price);
        	nameValuePairs.add(new BasicNameValuePair("yShopCarIds", shopCarIds));
        	nameValuePairs.add(new BasicNameValuePair("yDiscount_id", Discount_id));
        	nameValuePairs.add(new BasicNameValuePair("yRemark", Remark));
        	nameValuePairs.add(new BasicNameValuePair("yBack_price", Back_price));
        	nameValuePairs.add(new BasicNameValuePair("yInvoice_id", Invoice_id));
        	// Only the type "3" branch sends startSendTime and endSendTime; for types "1" and "2"
        	// these arguments are accepted but never added.
        	nameValuePairs.add(new BasicNameValuePair("startSendTime", startSendTime));
        	nameValuePairs.add(new BasicNameValuePair("endSendTime", endSendTime));
		}
        // The list reaches post with two to eleven pairs depending on type: two for an unknown
        // type, eight for "1" or "2", ten for "3".
        return HttpConnection.post(url, nameValuePairs);
    }
    
    
    /**
     * 制作订单
     * 预售制作订单的时候，传入一个type
     * 0 全部
     * 1 普通商品（各单独完成）
     * 2 预售(合成一个单 目前只有一个)
     * 
     * @param type 0全部 1普通商品（各单独完成）2预售(合成一个单 目前只有一个)
     */
    public static HttpResult createOrder(String user_id, String address_id,
            String shopCarIds, String product_price, String remark,
            String discount_id, String startSendTime, String type) {
        String url = "http://203.0.113.10:18080/jd/api/order/createOrder";
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
        nameValuePairs.add(new BasicNameValuePair("address_id", address_id));
        // All eight values go out under unprefixed keys whatever type is, unlike createZHOrder;
        // the signature also puts shopCarIds before product_price, the reverse of createZHOrder.
        nameValuePairs.add(new BasicNameValuePair("shopCarIds", shopCarIds));
        nameValuePairs.add(new BasicNameValuePair("product_price", product_price));
        nameValuePairs.add(new BasicNameValuePair("remark", remark));
        nameValuePairs.add(new BasicNameValuePair("discount_id", discount_id));
        // startSendTime is sent for every type, and there is no end time field in this request.
        nameValuePairs.add(new BasicNameValuePair("startSendTime", startSendTime));
        nameValuePairs.add(new BasicNameValuePair("type", type));
        return HttpConnection.post(url, nameValuePairs);
    }
    
    
    /**
     * 添加收藏 或删除收藏  
     * @param user_id
     * @param product_id
     */
    public static HttpResult addCollection(String user_id,String product_id) {
        String url = "http://203.0.113.10:18080/jd/api/userCollection/addCollection";
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // Only the two ids are sent; no flag in the request chooses between adding and removing.
        nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
        nameValuePairs.add(new BasicNameValuePair("product_id", product_id));
        return HttpConnection.post(url, nameValuePairs);
    }
    
    /**
     * 更改购物车商品
     * 商品数量 ,如果为0表示从购物车删除 传负数可以减少取出数量
     * @param product_id
     * @param user_id
     * @param number
     */
    public static HttpResult updateShopCar(String product_id ,String user_id ,String number) {
        // Same endpoint and keys as addShopCar, so either method can be used for the same change.
        String url = "http://203.0.113.10:18080/jd/api/shopCar/addOrUpdateShopCar";
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("product_id", product_id));
        nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
        nameValuePairs.add(new BasicNameValuePair("number", number));
        return HttpConnection.post(url, nameValuePairs);
    }
    
    
    /**
     * 批量更新购物车数量接口（每种商品只能有一种数量）
     * [{"product_id":111,"number":111},{"product_id":111,"number":111}]
     * 商品数量 ,如果为0表示从购物车删除 传负数可以减少取出数量
     * @param productData 与服务器约定的json数组字符串
     */
    public static HttpResult batchUpdateShopCar(String productData, String user_id) {
        String url = "http://203.0.113.10:18080/jd/api/shopCar/batchUpdateShopCar";
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // productData is sent as one opaque string; building the JSON array shown above is the
        // caller's job, and this method does not parse it, so malformed text is forwarded as is.
        nameValuePairs.add(new BasicNameValuePair("productData", productData));
        nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
        return HttpConnection.post(url, nameValuePairs);
    }
    
    
    /**
     * 修改订单状态为 待发货
     * @param order_id
     */
    public static HttpResult submitOrder(String order_id) {
        String url = "http://203.0.113.10:18080/jd/api/order/updateOrder";
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // Uses the shared updateOrder endpoint with a fixed tradeStatus of "4"; deleteOrder below
        // sends "7" to the same endpoint, so the two differ only in that constant.
        nameValuePairs.add(new BasicNameValuePair("order_id", order_id));
        nameValuePairs.add(new BasicNameValuePair("tradeStatus", "4"));
        return HttpConnection.post(url, nameValuePairs);
    }
    
    /**
     * 删除订单也是更改订单状态
     * @param order_id
     */
    public static HttpResult deleteOrder(String order_id) {
        String url = "http://203.0.113.10:18080/jd/api/order/updateOrder";
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("order_id", order_id));
        // The status value is fixed here; callers cannot pass a different one through this method.
        nameValuePairs.add(new BasicNameValuePair("tradeStatus", "7"));
        return HttpConnection.post(url, nameValuePairs);
    }
    
    /**
     * 获取默认地址
     * @param user_id
     */
    public static HttpResult getDefaultUserAddress(String user_id) {
        String url = "http://203.0.113.10:18080/jd/api/userAddress/getDefaultUserAddress";
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // Only user_id is sent; updateDefaultUserAddress further down is the call that changes
        // which address is the default.
        nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
        return HttpConnection.post(url, nameValuePairs);
    }
    

    /**
     * 获取退货单列表
     * @param user_id
     * @param page
     */
    public static HttpResult getALLBackOrder(String user_id, String page) {
        String url = "http://203.0.113.10:18080/jd/api/backOrder/getALLBackOrder";
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // Paging follows the same single page key as the other list methods.
        nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
        nameValuePairs.add(new BasicNameValuePair("page", page));
        return HttpConnection.post(url, nameValuePairs);
    }
    

    /**
     * 获取退货单明细
     * @param back_id
     */
    public static HttpResult getBackOrderDetail(String back_id) {
        String url = "http://203.0.113.10:18080/jd/api/backOrder/getBackOrderDetail";
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // The key is back_id, the return record's id, not the order id.
        nameValuePairs.add(new BasicNameValuePair("back_id", back_id));
        return HttpConnection.post(url, nameValuePairs);
    }
    
    /**
     * type == 0为退货
     * type == 1为退款
     * @param order_id
     */
    public static HttpResult addBackOrder(String order_id,String back_reason,String remark,String type) {
        String url = "http://203.0.113.10:18080/jd/api/backOrder/addBackOrder";
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // type is forwarded as a string such as "0" or "1" and is not checked against the two
        // values listed above.
        nameValuePairs.add(new BasicNameValuePair("order_id", order_id));
        nameValuePairs.add(new BasicNameValuePair("back_reason", back_reason));
        nameValuePairs.add(new BasicNameValuePair("remark", remark));
        nameValuePairs.add(new BasicNameValuePair("type", type));
        return HttpConnection.post(url, nameValuePairs);
    }
    
    
    /**
     * 申请退货条件
     * @param order_id
     */
    public static HttpResult addBackOrder(String order_id) {
        // This overload shares its name with the four-argument version but calls
        // getBackGoodsApply; Java picks the overload by argument count, so dropping arguments at a
        // call site switches endpoint.
        String url = "http://203.0.113.10:18080/jd/api/backOrder/getBackGoodsApply";
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("order_id", order_id));
        return HttpConnection.post(url, nameValuePairs);
    }
    
    /**
     * 计算退款或退货金额
     * @param detailData
     * @param order_id
     */
    public static HttpResult calculationBackPrice(String detailData, String order_id) {
        String url = "http://203.0.113.10:18080/jd/api/backOrder/calculationBackPrice";
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // detailData is an opaque string, not parsed here; addBackGoods sends the same detailData
        // and order_id keys alongside a back_price.
        nameValuePairs.add(new BasicNameValuePair("detailData", detailData));
        nameValuePairs.add(new BasicNameValuePair("order_id", order_id));
        return HttpConnection.post(url, nameValuePairs);
    }
    
    
    /**
     * type == 0为退货
     * type == 1为退款
     * 
     * back_price:是计算出来的金额
     * 
     * @param user_id
     * @param order_id
     * @param back_reason
     * @param back_price
     * @param remark
     * @param type
     * @param detailData
     */
    public static HttpResult addBackGoods(String user_id, String order_id,
            String back_reason, String back_price, String remark, String type,
            String detailData) {
        String url = "http://203.0.113.10:18080/jd/api/backOrder/addBackGoods";
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // Seven pairs in signature order; since every parameter is a String, a swapped back_reason
        // and back_price would compile and be sent unnoticed.
        nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
        nameValuePairs.add(new BasicNameValuePair("order_id", order_id));
        nameValuePairs.add(new BasicNameValuePair("back_reason", back_reason));
        nameValuePairs.add(new BasicNameValuePair("back_price", back_price));
        nameValuePairs.add(new BasicNameValuePair("remark", remark));
        nameValuePairs.add(new BasicNameValuePair("type", type));
        nameValuePairs.add(new BasicNameValuePair("detailData", detailData));
        return HttpConnection.post(url, nameValuePairs);
    }
    /**
     * 获取首页分类项目
     */
    public static HttpResult getIndexType() {
        String url = "http://203.0.113.10:18080/jd/api/product/getIndexType";
        // No pairs, like sendType and getHotSearch; only the URL is posted.
        return HttpConnection.post(url);
    }
    /**
     * 根据位置获取门店
     * @param lat
     * @param lng
     * @param cityName
     * @return
     */
    public static HttpResult getDistanceShop(String lat, String lng, String cityName) {
        String url = "http://203.0.113.10:18080/jd/api/sProduct/getDistanceShop";
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        Log.e("lat", "lat:"+lat);
        Log.e("lng", "lng:"+lng);
        Log.e("cityName", "cityName:"+cityName);
        // lat and lng travel as strings with no numeric check, alongside cityName, to pick shops
        // near that point.
        nameValuePairs.add(new BasicNameValuePair("lat", lat));
        nameValuePairs.add(new BasicNameValuePair("lng", lng));
        nameValuePairs.add(new BasicNameValuePair("cityName", cityName));
       
       Log.i("tag", "======"+HttpConnection.post(url, nameValuePairs)); 
        
        return HttpConnection.post(url, nameValuePairs);
    }
    
    /**
     * 添加提醒
     * @param user_id
     * @param order_id
     */
    public static HttpResult addRemind(String user_id, String order_id) {
        String url = "http://203.0.113.10:18080/jd/api/remind/addRemind";
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // Both ids are sent; nothing here prevents adding the same reminder twice.
        nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
        nameValuePairs.add(new BasicNameValuePair("order_id", order_id));
        return HttpConnection.post(url, nameValuePairs);
    }
    
    /**
     * 获取未点评的商品所有信息，如果type=1表示赠品
     * @param order_id
     */
    public static HttpResult getNoCommentProducts(String order_id) {
        String url = "http://203.0.113.10:18080/jd/api/comment/getNoCommentProducts";
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // Only order_id is sent; marking of gifts is part of the response, not of this request.
        nameValuePairs.add(new BasicNameValuePair("order_id", order_id));
        return HttpConnection.post(url, nameValuePairs);
    }
    /*
     * 获取用户所有未评论的商品
     */
    public static HttpResult getAllNoCommentProducts(String user_id,String page) {
    	 String url = "http://203.0.113.10:18080/jd/api/comment/getAllNoCommentProducts";
         List<NameValuePair> nameValuePairs = new ArrayList<>();
         // Scoped by user rather than by order, and paged, unlike getNoCommentProducts.
         nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
         nameValuePairs.add(new BasicNameValuePair("page", page));
         return HttpConnection.post(url, nameValuePairs);
	}
    
    /**
     * 再次购买
     * @param user_id
     * @param order_id
     */
    public static HttpResult againAddShopCar(String user_id, String order_id) {
        String url = "http://203.0.113.10:18080/jd/api/shopCar/againAddShopCar";
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // No product list is sent; only order_id identifies what the server should add back to the
        // cart.
        nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
        nameValuePairs.add(new BasicNameValuePair("order_id", order_id));
        return HttpConnection.post(url, nameValuePairs);
    }
    
    /**
     * 判断购物车商品是否在用户地址配送范围，直接制作订单或者需要修改购物车
     * -2 收货人用户地址过期
     * -3 收货人用户地址不存在
     * -4 所有用户地址都不在配送范围
     * -5 购物车ID为空
     * -6 购物车ID失效或者不存在该用户的购物车中
     * -1 该用户不存在
     * 0  不在地址配送范围的商品ID集合
     * 1 所有商品都在地址配送范围
     * @param shopCarIds
     * @param address_id
     */
    public static HttpResult checkProductIsExist(String shopCarIds, String address_id) {
        String url = "http://203.0.113.10:18080/jd/api/order/checkProductIsExist";
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // Both values are sent as text; the codes listed above come back inside the HttpResult and
        // must be read by the caller, as this method does not inspect them.
        nameValuePairs.add(new BasicNameValuePair("shopCarIds", shopCarIds));
        nameValuePairs.add(new BasicNameValuePair("address_id", address_id));
        return HttpConnection.post(url, nameValuePairs);
    }
    
    
    /**
     * 添加商品评论
     */
    public static HttpResult addProductComment(String star,String content,String sendSpeed,
    		String serviceAttitude,String goodsSafety,String isAnonymous,String product_id,String user_id,
    		 String order_id) {
    	String url = "http://203.0.113.10:18080/jd/api/comment/addProductComment";
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // Nine string pairs in signature order; ratings such as star, sendSpeed and isAnonymous go
        // out as text with no range check, so star "5" is sent unchanged.
        nameValuePairs.add(new BasicNameValuePair("star", star));
        nameValuePairs.add(new BasicNameValuePair("content", content));
        nameValuePairs.add(new BasicNameValuePair("sendSpeed", sendSpeed));
        nameValuePairs.add(new BasicNameValuePair("serviceAttitude", serviceAttitude));
        nameValuePairs.add(new BasicNameValuePair("goodsSafety", goodsSafety));
        nameValuePairs.add(new BasicNameValuePair("isAnonymous", isAnonymous));
        nameValuePairs.add(new BasicNameValuePair("product_id", product_id));
        nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
        nameValuePairs.add(new BasicNameValuePair("order_id", order_id));
        return HttpConnection.post(url, nameValuePairs);
		
	}
    
    /*
     * 根据订单价格获取配送费
     */
    public static HttpResult getDeliveryCost(String price){
    	String url = "http://203.0.113.10:18080/jd/api/cost/getDeliveryCost";
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // price is sent as text; the fee is computed by the server and returned in the HttpResult.
        nameValuePairs.add(new BasicNameValuePair("price", price));
        return HttpConnection.post(url, nameValuePairs);
    }
    
    
    
    /**
     * 获取活动
     * @param activity_id
     * @param user_id
     * @param shop_id
     * @return
     */
    public static HttpResult activity(String activity_id,String user_id,String shop_id) {
    	// From here on the endpoints come from ApiAddressManager constants instead of literals, so
    	// editing the literals above does not affect these methods.
    	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    	nameValuePairs.add(new BasicNameValuePair("activity_id", activity_id));
    	nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
    	nameValuePairs.add(new BasicNameValuePair("shop_id", shop_id));
    	return HttpConnection.post(ApiAddressManager.ACTIVITY, nameValuePairs);
	}
    
    /**
     * 修改默认地址
     * @param user_id
     * @param address_id
     * @return
     */
    public static HttpResult updateDefaultUserAddress(String user_id,String address_id) {
    	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    	// Only the two ids are sent; the address becomes the user's default on the server's side,
    	// read back through getDefaultUserAddress.
    	nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
    	nameValuePairs.add(new BasicNameValuePair("address_id", address_id));
    	return HttpConnection.post(ApiAddressManager.UPDATE_DEF_ADDRESS, nameValuePairs);
	}
    
    /**
     * 获取启动推广广告	imgUrl 图片地址	link 超链接	useFlag 使用标志位	会使用标志位下图片
     * @param cityName
     * @return
     */
    public static HttpResult getStartAdvert(String cityName) {
    	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    	// cityName is the only input; the image and link fields described above come back in the
    	// response.
    	nameValuePairs.add(new BasicNameValuePair("cityName", cityName));
    	return HttpConnection.post(ApiAddressManager.GET_START_ADV, nameValuePairs);
	}
    
    /**
     * 获取用户订单数量
     * 各种状态订单条数
     * @param user_id
     * @return
     */
    public static HttpResult getUserOrderNumber(String user_id) {
    	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    	// Only user_id is sent; the per-status counts come back in one response.
    	nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
    	return HttpConnection.post(ApiAddressManager.GET_USER_ORDER_NUMBER, nameValuePairs);
	}
    
    /**
     * 生成微信订单
     * @param order_id
     * @return
     */
    public static HttpResult weixinUnifiedOrder(String order_id) {
    	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    	// Only order_id is sent; no amount is passed from the client in this request.
    	nameValuePairs.add(new BasicNameValuePair("order_id", order_id));
    	return HttpConnection.post(ApiAddressManager.WEIXIN_UN_ORDER, nameValuePairs);
	}
    
    /**
     * 添加用户反馈
     * @param user_id
     * @param content
     * @return
     */
    public static HttpResult addUserFeedBack(String user_id,String content) {
    	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    	nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
    	// content is sent as given, with no length or empty check in this method.
    	nameValuePairs.add(new BasicNameValuePair("content", content));
    	return HttpConnection.post(ApiAddressManager.ADD_USER_FEED_BACK, nameValuePairs);
	}
    
    /**
     * 更新用户deviceToken
     * @param user_id
     * @param deviceToken
     * @param deviceType
     * @return
     */
    public static HttpResult updateDeviceToken(String user_id,String deviceToken,String deviceType) {
    	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    	nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
    	// Here deviceType comes from the caller, while login sends the fixed value "o".
    	nameValuePairs.add(new BasicNameValuePair("deviceToken", deviceToken));
    	nameValuePairs.add(new BasicNameValuePair("deviceType", deviceType));
    	return HttpConnection.post(ApiAddressManager.UPDATE_DEVTOKEN, nameValuePairs);
	}
    
    /**
     * 获取服务端最新版本
     */
    public static HttpResult getNewestAppVersion(String type) {
    	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    	// type is forwarded unchanged to select which build's latest version is asked for.
    	nameValuePairs.add(new BasicNameValuePair("type", type));
    	return HttpConnection.post(ApiAddressManager.GET_NEW_VERSION, nameValuePairs);
	}
    
    /**
     * 批量添加商品至购物车
     * [{"product_id":111,"number":111},{"product_id":111,"number":111}]
     */
    public static HttpResult batchAddShopCar(String productData, String user_id) {
    	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    	nameValuePairs.add(new BasicNameValuePair("productData", productData));
    	// Same productData format as batchUpdateShopCar but sent to a separate add endpoint from
    	// ApiAddressManager.
    	nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
    	return HttpConnection.post(ApiAddressManager.BATH_ADD_SHOPCARD, nameValuePairs);
	}
    
    /**
     * 删除用户购物车
     * @param user_id
     * @return
     */
    public static HttpResult delUserShopCar(String user_id){
    	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    	// Only user_id is sent, so the whole cart for that user is targeted rather than listed
    	// ids, unlike delShopCar.
    	nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
    	return HttpConnection.post(ApiAddressManager.DEL_USER_SHOPCARD, nameValuePairs);
    }
    
    /**
     * 根据价格获取所有的非铺量商品 和 商品价格
     * {"result":[product1(所有参数),product2,product3....]}
     * @param price  范围：0 1 2 3 --》 0: 0-200 1: 200~250 2: 250~300 3: 300+
     * @return
     */
    public static HttpResult getAllAddProduct(String user_id,String price){
    	Log.e("user_id", "user_id:"+user_id);
    	Log.e("price", "price:"+price);
    	// Values are joined into the query string by concatenation: user_id "12" and price "1"
    	// give ?user_id=12&price=1&shop_id= plus the stored shop id; no encoding is applied here,
    	// so values must need no escaping, and a null becomes the text null.
    	String url = ApiAddressManager.GET_ALL_ADD_PRO+"?user_id="+user_id+"&price="+price+"&shop_id="+ MySharePreferenceHelper.getShopId();
    	// The only method in this class that uses HttpConnection.get instead of post.
    	return HttpConnection.get(url);
    }
    
    /**
     * 获取所有城市
     * @return
     */
    public static HttpResult getCity(){
    	// Posts with no pairs, so the city list is requested without any filter.
    	return HttpConnection.post(ApiAddressManager.GET_CITY);
    }

}
