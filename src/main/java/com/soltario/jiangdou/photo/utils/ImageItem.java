package com.soltario.jiangdou.photo.utils;

/**
 * 一张图片 (element of ImageBucket.imageList; nothing reads its members yet)
 */
public class ImageItem {
}
