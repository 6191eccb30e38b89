/*
 * Callback contract for a location result: one method for failure and one that receives the
 * obtained location.
 */
package com.dalvoza.service;

import com.baidu.location.BDLocation;

interface BMLocationServiceListener {
	void locationFail();
	void locationSuccess(BDLocation location);
}
