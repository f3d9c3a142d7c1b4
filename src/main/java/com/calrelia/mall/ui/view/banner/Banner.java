/*
 * Shows BoxBean pages in a ViewPager whose adapter reports size*1000 pages, so swiping seems
 * endless; each position maps to a real index by position % size. instantiateItem calls
 * holderCreator without a null check, so it must be set before setPages. setPages copies the list,
 * installs a fresh adapter and jumps to the middle loop, and setCurrentPage takes the shorter way
 * round. The inner listener forwards scroll and selection to the outer listener with real indexes.
 * Page clicks go to OnPageItemClickListener without an index.
 */
package com.calrelia.mall.ui.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calrelia.mall.bean.BoxBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 盲盒轮播：首尾相接的ViewPager，页面由HolderCreator生成。
 * 对外的翻页回调和setCurrentPage都使用真实下标（0 ~ 数量-1）。
 */
public class Banner extends FrameLayout {
    // 循环轮数：页数 = 数量 * LOOP，从中间一轮开始
    private static final int LOOP = 1000;

    private ViewPager viewPager;
    private List<BoxBean> pages = new ArrayList<>();
    private HolderCreator holderCreator;
    private ViewPager.OnPageChangeListener outerPageChangeListener;
    private OnPageItemClickListener onPageClickListener;

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clipping is turned off on both this layout and the pager, so neighbouring pages can show
        // in the margins that setPageMargin leaves.
        setClipChildren(false);
        viewPager = new ViewPager(context);
        viewPager.setClipChildren(false);
        // Keeps two pages on each side alive, which covers the partly revealed neighbours.
        viewPager.setOffscreenPageLimit(2);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setScroller();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (outerPageChangeListener != null && pages.size() > 0) {
                    // The size check avoids a division by zero after an empty list.
                    outerPageChangeListener.onPageScrolled(position % pages.size(), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (outerPageChangeListener != null && pages.size() > 0) {
                    outerPageChangeListener.onPageSelected(position % pages.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (outerPageChangeListener != null) {
                    outerPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /**
     * 换成固定时长的滚动器，翻页动画更平缓
     */
    private void setScroller() {
        try {
            // If the private mScroller field cannot be set, the pager keeps its default scroller
            // and only the stack trace is printed.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, new ViewPagerScroller(getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setHolderCreator(HolderCreator holderCreator) {
        this.holderCreator = holderCreator;
    }

    /**
     * @param pageMargin  相邻页面的间距
     * @param revealWidth 左右两边露出的相邻页面宽度
     */
    public void setPageMargin(int pageMargin, int revealWidth) {
        viewPager.setPageMargin(pageMargin);
        LayoutParams params = (LayoutParams) viewPager.getLayoutParams();
        // Shrinks the pager by pageMargin+revealWidth on each side to leave room for neighbours;
        // margin 10 and reveal 30 give 40 on each side.
        params.leftMargin = pageMargin + revealWidth;
        params.rightMargin = pageMargin + revealWidth;
        viewPager.setLayoutParams(params);
    }

    public void setPageTransformer(boolean reverseDrawingOrder, ViewPager.PageTransformer transformer) {
        viewPager.setPageTransformer(reverseDrawingOrder, transformer);
    }

    public void setOuterPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.outerPageChangeListener = listener;
    }

    public void setOnPageClickListener(OnPageItemClickListener listener) {
        this.onPageClickListener = listener;
    }

    /**
     * 设置数据并显示第startIndex个，会回调一次onPageSelected(startIndex)
     */
    public void setPages(List<BoxBean> list, int startIndex) {
        // The list is copied, so later changes to the caller's list do not reach the adapter.
        pages = new ArrayList<>(list);
        // 换新的适配器，ViewPager回到第0页，下面的定位一定会触发onPageSelected
        viewPager.setAdapter(new BannerAdapter());
        if (pages.size() > 0) {
            // Starts in loop 500 of 1000: 5 pages with startIndex 7 give 2500+2=2502, which is
            // real index 2.
            viewPager.setCurrentItem(pages.size() * (LOOP / 2) + startIndex % pages.size(), false);
        }
    }

    /**
     * 切到第page个，跨过首尾时朝近的方向翻页
     */
    public void setCurrentPage(int page) {
        int size = pages.size();
        if (size == 0) {
            return;
        }
        int current = viewPager.getCurrentItem();
        // diff is the plain index gap, moved by size when it passes half the list. With 5 pages,
        // going from real 4 to 0 gives -4, which becomes +1, one page forward.
        int diff = page % size - current % size;
        if (diff > size / 2) {
            diff -= size;
        } else if (diff < -size / 2) {
            diff += size;
        }
        viewPager.setCurrentItem(current + diff, true);
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // An empty list gives 0 pages, so the modulo in instantiateItem is never reached.
            return pages.size() * LOOP;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            int real = position % pages.size();
            // holderCreator receives the real index and its bean, so each of the 1000 loops builds
            // the same view for a given item.
            View view = holderCreator.createView(container.getContext(), real, pages.get(real));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onPageClickListener != null) {
                        onPageClickListener.onPageItemClick();
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
