// Stand-in for the cross-promotion library's global settings: the server time in ms, -1 until
// the platform sets it.
package com.doodlemobile.platformmini;

public class DGlobalPrefences {
    public static long serverTime = -1;
}
