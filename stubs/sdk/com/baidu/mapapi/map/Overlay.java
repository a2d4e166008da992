// Stand-in for the Baidu map SDK v2 map layer base (com.baidu.mapapi.map.Overlay).
package com.baidu.mapapi.map;

public class Overlay {
}
