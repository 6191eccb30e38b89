/*
 * Shows one advert as a full-width banner image and opens its products when tapped. onCreate reads
 * the advert from the fragment arguments and builds the image-loading options. onViewCreated sizes
 * the image view from the screen width and wires the click. onActivityCreated then starts the
 * image load. Clearing the bitmap in onDestroyView is paired with that load.
 */
package com.dalvoza.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.core.sdk.core.BaseFragment;
import com.core.sdk.utils.ImageUtil;
import com.core.sdk.utils.ScreenUtil;
import com.dalvoza.R;
import com.dalvoza.activity.CommodityDetailActivity;
import com.dalvoza.activity.CommodityListAcitivity;
import com.dalvoza.model.Advert;
import com.dalvoza.model.Commodity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class AdvertFragment extends BaseFragment implements View.OnClickListener {

    @InjectView(R.id.fg_advert_iv)
    ImageView iv;
    /**
     * Taken from the "data" argument. It must be present before onActivityCreated, which reads its
     * image source without a null check.
     */
    Advert adv;
    ArrayList<Advert> adverts = null;
    private DisplayImageOptions options;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected int getContentView() {
        return R.layout.fg_advert;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adv = (Advert) getArguments().getSerializable("data");
        adverts = (ArrayList<Advert>) getArguments().getSerializable("list");

        // A failed load shows the reload drawable. Resetting the view before loading keeps a
        // previous image from showing while the new one loads. RGB_565 uses 2 bytes per pixel
        // instead of ARGB_8888's 4, and the image fades in over 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.ic_reload)
                .resetViewBeforeLoading(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        iv.setOnClickListener(this);
        DisplayMetrics dm = ScreenUtil.getDisplayMetrics(getActivity());
         int w = dm.widthPixels;
        int h = dm.heightPixels;
        // The height keeps a 320:120 ratio to the full screen width. For example, 1080 px wide
        // gives 1080 * 120 / 320 = 405 px, and integer division drops any fraction.
        h = (w * 120) / 320;
        w = ScreenUtil.px2dip(getActivity(), w);
        h = ScreenUtil.px2dip(getActivity(), h);

         ImageUtil.setLayoutParams(iv, w, h);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String url =adv.getImageSource();
        // A null, empty or whitespace-only URL skips loading, so the view stays blank.
        if (url != null && url.trim().length() != 0) {
            // 图片
            imageLoader.displayImage(url, iv, options);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the displayed bitmap so the destroyed view no longer holds the image.
        iv.setImageBitmap(null);
    }

    @Override
    public void onClick(View v) {
        // More than one product opens the list screen for the whole advert, and exactly one opens
        // that commodity's detail screen. A missing advert, a null list or an empty list does
        // nothing.
        if (adv != null) {
            List<Commodity> goods = adv.getProducts();
            if (goods != null) {
                if (goods.size() > 1) {
                    startActivity(CommodityListAcitivity.createIntent(
                            getActivity(), adv));
                } else if (goods.size() == 1) {
                    Commodity good = goods.get(0);
                    startActivity(CommodityDetailActivity.createIntent(
                            getActivity(), good));
                }
            }
        }
    }
}
