// Stand-in for the Baidu map SDK's marker image (a renderer).
package com.baidu.mapapi.map;

public class BitmapDescriptor {}
