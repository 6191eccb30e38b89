/*
 * Records a commodity in the recently-viewed local store on a background task, which carries no
 * data back, so its result is always null.
 */
package com.dalvoza.task;

import android.content.Context;

import com.dalvoza.db.RecentlyViewedCommodity;
import com.dalvoza.model.Commodity;

public class SaveViewedCommodityTask extends BaseRoboAsyncTask<Commodity> {

	Commodity mCommodity;

	public SaveViewedCommodityTask(Context context, Commodity mCommodity) {
		super(context);
		this.mCommodity = mCommodity;
	}

	@Override
	public Commodity call() throws Exception {
		RecentlyViewedCommodity.insertNewCommodity(context, mCommodity);
		return null;
	}

}
