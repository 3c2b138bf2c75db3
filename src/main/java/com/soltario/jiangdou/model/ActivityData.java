/*
 * Gson-mapped record for one activity entry, holding its numeric id and picture path, with a
 * toString for logging.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActivityData {
    /**
     *
     * "activity_id": 1,
     "pic_url": "img/activity/11.jpg"
     */
    @Expose
    @SerializedName("activity_id")
    public int activity_id;
    @Expose@SerializedName("pic_url")
     public String pic_url;
	@Override
	public String toString() {
		// Example: id 1 with path img/activity/11.jpg prints as ActivityData [activity_id=1,
		// pic_url=img/activity/11.jpg].
		return "ActivityData [activity_id=" + activity_id + ", pic_url="
				+ pic_url + "]";
	}
}
