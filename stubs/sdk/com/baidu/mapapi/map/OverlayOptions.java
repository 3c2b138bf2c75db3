// Stand-in for the Baidu map SDK's overlay description (a renderer).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {}
