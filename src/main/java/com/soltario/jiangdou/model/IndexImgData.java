/*
 * Gson-mapped index image entry with an id, type code, url, name, picture path and limit, plus a
 * toString that lists all six.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IndexImgData {
    /**
     "id": 2,//j精选实体ID
     "type":1,0不可以跳转，1:精选详情，2：活动详情，3：自定义详情
     "url": "精选素材图",//精选详情是1,活动详情2,自定义详情3
     "name": 精选素材名字,
     "pic_url": 精选图片,
     "limit_num": "5"//每周最大限制(用在1,2),活动：0：大于0，到达该值之后不可点击,
     * ***/
    @Expose@SerializedName("id")
     public int id;
    @Expose@SerializedName("type")
     public int type;
    @Expose@SerializedName("url")
     public String url;
    @Expose@SerializedName("name")
     public String name;
    @Expose@SerializedName("pic_url")
     public String pic_url;
    /**
     * limit_num is kept as a string, so comparing it with a count needs parsing first.
     */
    @Expose@SerializedName("limit_num")
     public String limit_num;
	@Override
	public String toString() {
		// Example: id 2 and type 1, with the other fields null, print as IndexImgData [id=2,
		// type=1, url=null, name=null, pic_url=null, limit_num=null].
		return "IndexImgData [id=" + id + ", type=" + type + ", url=" + url
				+ ", name=" + name + ", pic_url=" + pic_url + ", limit_num="
				+ limit_num + "]";
	}
}
