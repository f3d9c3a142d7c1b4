/*
 * Cycles image URLs in a ViewPager with white dots along the bottom. With more than one image, the
 * adapter reports size*1000 pages and setImagesUrl starts in the middle loop. A main-thread
 * Runnable then advances one page every 3 seconds and reschedules itself. Touch down cancels the
 * timer, and lift or cancel restarts the full interval; attaching to a window restarts it and
 * detaching stops it. A single image gets one page, no dots and no timer. Clicks report the real
 * image index.
 */
package com.calrelia.mall.ui.view.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calrelia.mall.utils.GlideLoadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播：网络图片循环翻页，每3秒自动翻到下一张（按住时暂停），底部圆点指示当前页。
 */
public class FlyBanner extends RelativeLayout {
    private static final long INTERVAL = 3000;
    // 循环轮数：页数 = 图片数 * LOOP，从中间一轮开始
    private static final int LOOP = 1000;

    private ViewPager viewPager;
    private LinearLayout dotLayout;
    private List<String> urls = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    /**
     * Bound to the main looper, so autoPlay runs on the UI thread where the pager may be changed.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private int dotSize;

    private Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            // Every other place that posts autoPlay first removes pending copies, so at most one
            // is queued.
            handler.postDelayed(this, INTERVAL);
        }
    };

    public FlyBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        dotSize = (int) (6 * density);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dotLayout = new LinearLayout(context);
        dotLayout.setGravity(Gravity.CENTER);
        LayoutParams dotParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        dotParams.addRule(ALIGN_PARENT_BOTTOM);
        dotParams.bottomMargin = (int) (8 * density);
        addView(dotLayout, dotParams);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Maps the pager position to the image index that selectDot highlights.
                selectDot(position % urls.size());
            }
        });
    }

    public void setImagesUrl(List<String> imagesUrl) {
        // Stops the timer before the data is swapped, so the old schedule cannot advance the pager
        // during setup.
        handler.removeCallbacks(autoPlay);
        urls = new ArrayList<>(imagesUrl);
        dotLayout.removeAllViews();
        // A new adapter is installed even for an empty list, which clears the old pages.
        viewPager.setAdapter(new FlyAdapter());
        if (urls.isEmpty()) {
            return;
        }
        // 只有一张时不循环、不显示圆点
        if (urls.size() > 1) {
            for (int i = 0; i < urls.size(); i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
                params.leftMargin = dotSize / 2;
                params.rightMargin = dotSize / 2;
                dotLayout.addView(dot, params);
            }
            // With 4 images the pager starts at 2000 of 4000, which is real index 0, leaving about
            // 2000 pages in each direction.
            viewPager.setCurrentItem(urls.size() * (LOOP / 2), false);
            handler.postDelayed(autoPlay, INTERVAL);
        }
        // Dots have no background until selectDot runs, so this call paints them. With one image
        // there are no dots and the loop does nothing.
        selectDot(0);
    }

    private void selectDot(int index) {
        for (int i = 0; i < dotLayout.getChildCount(); i++) {
            // Each call builds a fresh oval for every dot: opaque white for the current one, white
            // at alpha 0x80 for the rest.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(i == index ? Color.WHITE : 0x80FFFFFF);
            dotLayout.getChildAt(i).setBackground(drawable);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only multi-image banners run the timer, so single images skip this.
        if (urls.size() > 1) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(autoPlay);
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                handler.removeCallbacks(autoPlay);
                handler.postDelayed(autoPlay, INTERVAL);
            }
        }
        // The event is always passed on, so swipes and clicks still reach the pager.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts play on attach, since detaching removed the callback.
        if (urls.size() > 1) {
            handler.removeCallbacks(autoPlay);
            handler.postDelayed(autoPlay, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(autoPlay);
        super.onDetachedFromWindow();
    }

    private class FlyAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // One image gives a single page, so it cannot loop when swiped.
            return urls.size() > 1 ? urls.size() * LOOP : urls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // With 4 images, position 2001 is index 1; it is captured so the click reports that
            // image.
            final int index = position % urls.size();
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            new GlideLoadUtils(container.getContext()).loadImage(urls.get(index), imageView, true);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(index);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
