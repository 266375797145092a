/*
 * Pages a list of banner entries, each shown as a centre-cropped image loaded with Glide. A tap
 * serializes the banner to JSON and starts MainActivity with it under push_data, reusing an
 * existing MainActivity instead of stacking a new one. Replacing the list with setData rebuilds
 * every page.
 */
package com.pridatra.catchtoy.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pridatra.catchtoy.activity.MainActivity;
import com.pridatra.catchtoy.bean.ActivityInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播图适配器, 点击后按推送的方式交给 MainActivity 分发(toCode)
 */
public class BannerAdapter extends PagerAdapter {
    private final Context context;
    /**
     * Starts empty so getCount is 0 before any data arrives; setData then stores the caller's list
     * object itself.
     */
    private List<ActivityInfo> banners = new ArrayList<>();

    public BannerAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ActivityInfo> data) {
        banners = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager destroy and recreate every page on notifyDataSetChanged,
        // so new data always shows even when the page count is unchanged.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ActivityInfo info = banners.get(position);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(info.getImage()).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MainActivity.class);
                // The whole ActivityInfo travels as JSON, so the receiver must decode it with
                // matching field names.
                intent.putExtra("push_data", new Gson().toJson(info));
                // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front, removes
                // screens above it and delivers the intent through onNewIntent rather than
                // creating another instance.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
            }
        });
        container.addView(image);
        // The image is both the page view and the key object, which isViewFromObject matches by
        // identity.
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
