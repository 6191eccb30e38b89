/*
 * Shows one image whose URL comes from the "data" argument, loaded through the shared ImageLoader
 * once the view exists. The image is cleared again when the view is destroyed.
 */
package com.dalvoza.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.core.sdk.core.BaseFragment;
import com.dalvoza.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import roboguice.inject.InjectView;

public class ImageBrowserFragment extends BaseFragment {
    @InjectView(R.id.fg_img_browser_iv)
    ImageView iv;
    String imgUrl;
    Bitmap bmp;

    @Override
    protected int getContentView() {
        return R.layout.fg_img_browser;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to null when the argument is absent.
        imgUrl = getArguments().getString("data", null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageLoader.getInstance().displayImage(imgUrl, iv);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the displayed bitmap so the destroyed view no longer holds it.
        iv.setImageBitmap(null);
        if (bmp != null) {
            bmp.recycle();
        }
        bmp = null;
    }
}
