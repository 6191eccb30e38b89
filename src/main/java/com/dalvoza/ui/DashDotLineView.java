/*
 * Custom view that, on every dispatchDraw, paints a fixed row of small filled circles with an
 * anti-aliased default paint. Its horizontal flag comes from the DashDotLineView styleable when
 * the view is inflated from XML, and defaults to false otherwise.
 */
package com.dalvoza.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.dalvoza.R;

public class DashDotLineView extends View {
	boolean horizontal = false;
	Context context;

	public DashDotLineView(Context context) {
		super(context);
		this.context = context;

	}

	public DashDotLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
		this.context = context;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Only the XML-inflation constructor switches to a software layer, and only from
			// Honeycomb on; the one-argument constructor keeps the default layer.
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	private void init(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
					R.styleable.DashDotLineView, 0, 0);
			horizontal = a.getBoolean(R.styleable.DashDotLineView_horizontal, false);
			a.recycle();
		}
	}


	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		
		Paint mLinePaint = new Paint();
		mLinePaint.setAntiAlias(true);
		
		Bitmap b = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
		canvas.drawBitmap(b,0,0,null);
		int x = 0;
		int y = 10;
		// i runs from 1 to 99, so there are 99 circles of radius 5 on y = 10, centred at x = 20,
		// 40, up to 99 × 20 = 1980, whatever the view's width.
		for(int i=1;i < 100;i++) {
			x += 20;
			canvas.drawCircle(x, y, 5, mLinePaint);
		}
	}
}
