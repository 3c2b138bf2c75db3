// Stand-in for the Baidu map SDK's camera change (a renderer).
package com.baidu.mapapi.map;

public class MapStatusUpdate {}
