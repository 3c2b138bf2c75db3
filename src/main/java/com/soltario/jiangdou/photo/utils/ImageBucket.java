/*
 * Plain data holder for one media category: its name, an image count and its ImageItem list.
 * Nothing here keeps count equal to the size of imageList.
 */
package com.soltario.jiangdou.photo.utils;

import java.util.List;

/** 
 * 媒体库中类别相关的数据
 */  
public class ImageBucket {  
    public int count = 0;          		// 类别中图片总数
    public String bucketName;     			// 类别名
    public List<ImageItem> imageList;		// 该类别所有的图片路径
}
