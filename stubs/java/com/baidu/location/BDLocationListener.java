/*
 * Stand-in for the Baidu location SDK's BDLocationListener: the callback that LocationClient calls with
 * each result.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
