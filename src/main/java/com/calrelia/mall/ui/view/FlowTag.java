/*
 * Lays out inflated tag views either in wrapping rows or in one row that can end with a "more"
 * label and a right-side icon. setTags inflates one child per entry, styles it, marks it with tag
 * value 1 and attaches click handling according to the click mode read from attributes. onMeasure
 * measures all children and, in single-line mode, adds the icon and end label. It then positions
 * every child itself by calling layout while it computes the height, and onLayout does nothing.
 * Selection is kept both in preChoice/preView and in the isChoice flag of the GuiGeChildBean
 * entries.
 */
package com.calrelia.mall.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrelia.mall.R;
import com.calrelia.mall.bean.GuiGeChildBean;
import com.calrelia.mall.utils.AppUtils;

/**
 * 流动布局
 */
public class FlowTag extends ViewGroup {

    /**
     * Value stored with setTag on every tag child; getTextTotalWidth counts only children carrying
     * it, and getSingleTotalHeight places only those, so the untagged icon and end label are
     * handled separately.
     */
    private final static int TYPE_TEXT_NORMAL = 0x01;
    /**
     * 字体大小
     */
    private final static int DEFAULT_TEXT_SIZE = 14;
    /**
     * 字体颜色
     */
    private final static int DEFAULT_TEXT_COLOR = 0xff000000;
    /**
     * Read as a plain integer and applied in dip units to each tag's text and to the end label.
     */
    private float mTagSize;
    private int mTagColor;
    private boolean mIsBold = false;
    /**
     * 内边距:可用于调整布局宽度
     */
    private static final int DEFAULT_VIEW_BORDER = 6;
    /**
     * 单个标签边框
     */
    private static final int DEFAULT_TEXT_BORDER_HORIZONTAL = 8;
    private static final int DEFAULT_TEXT_BORDER_VERTICAL = 5;
    private static final String DEFAULT_END_TEXT_STRING = " … ";
    /**
     * Gap between tags in multi-line mode and outer margin in single-line mode.
     */
    private int mViewBorder;
    private int mTagBorderHor;
    private int mTagBorderVer;
    TextView textView = null;
    /**
     * tag布局
     */
    private static final int DEFAULT_TAG_RESID = R.layout.flow_item_tag;
    private int mTagResId;
    /**
     * 默认标签背景
     */
    private static final int DEFAULT_TEXT_BACKGROUND = R.color.text_color_red;
    private int mBackground;// 单行标签背景色

    /**
     * 是否可以被点击
     */
    private static final int DEFAULT_CAN_TAG_CLICK = 0;
    /**
     * 0 attaches no click listeners and, in single-line mode, intercepts touches; 1 and 3 give
     * single choice with different selected backgrounds; 2 expects plain String entries instead of
     * GuiGeChildBean.
     */
    private int mCanTagClick;

    /**
     * 是否单行展示
     */
    private static final boolean DEFAULT_SINGLE_LINE = false;
    private boolean mSingleLine;

    /**
     * Index of the selected entry, or -1 when none is selected; it is paired with preView.
     */
    private int preChoice = -1;// 当前选中的是第几条

    private ImageView imageView = null;//right ima
    private int imageWidth;//right ima width

    private static final int DEFAULT_RIGHT_IMAGE = R.mipmap.default_image;
    private int mRightImageResId;//右边图标

    /**
     * 是否显示右边图标
     */
    private static final boolean DEFAULT_SHOW_RIGHT_IMAGE = true;
    private boolean mShowRightImage;

    /**
     * 是否显示结尾字眼
     */
    private static final boolean DEFAULT_SHOW_END_TEXT = true;
    private boolean mShowEndText;
    private String endTextString;
    private int endTextHeight;
    private int endTextWidth;
    private TextView endText = null;

    private LayoutInflater mInflater;
    private int sizeWidth;
    private int sizeHeight;
    private View preView;//上一个选中的标签

    /**
     * Kept so singleLine can rebuild the children from the same entries.
     */
    private Object[] tags;


    public FlowTag(Context context) {
        this(context, null);
    }

    public FlowTag(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowTag(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mInflater = LayoutInflater.from(context);
        final Resources.Theme theme = context.getTheme();
        // Values are read by position in the FlowTag styleable array, and each falls back to its
        // default when the attribute is absent.
        TypedArray typedArray = theme.obtainStyledAttributes(attrs, R.styleable.FlowTag, defStyle, defStyle);
        mTagSize = typedArray.getInteger(13, DEFAULT_TEXT_SIZE);
        mIsBold = typedArray.getBoolean(4, false);
        mTagColor = typedArray.getColor(12, DEFAULT_TEXT_COLOR);
        mViewBorder = typedArray.getDimensionPixelSize(0, DEFAULT_VIEW_BORDER);
        mTagBorderHor = typedArray.getDimensionPixelSize(5, DEFAULT_TEXT_BORDER_HORIZONTAL);
        mTagBorderVer = typedArray.getDimensionPixelSize(6, DEFAULT_TEXT_BORDER_VERTICAL);
        mCanTagClick = typedArray.getInteger(2, DEFAULT_CAN_TAG_CLICK);
        mRightImageResId = typedArray.getResourceId(7, R.mipmap.default_image);
        mSingleLine = typedArray.getBoolean(10, DEFAULT_SINGLE_LINE);
        mShowRightImage = typedArray.getBoolean(9, DEFAULT_SHOW_RIGHT_IMAGE);
        mShowEndText = typedArray.getBoolean(8, DEFAULT_SHOW_END_TEXT);
        endTextString = typedArray.getString(3);
        mTagResId = typedArray.getResourceId(11, DEFAULT_TAG_RESID);
        typedArray.recycle();
    }

    public interface OnTagClickListener {
        void onTagClick(int position);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true sends touches to this view instead of its children, so in single-line
        // mode with clicks off, neither the tags nor the end label get clicks.
        return (mCanTagClick == 0 && mSingleLine) || super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode_width = MeasureSpec.getMode(widthMeasureSpec);
        int mode_height = MeasureSpec.getMode(heightMeasureSpec);
        // Stored in fields because the placement helpers below compare positions against this
        // width.
        sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Must run first: initSingleLineView and both height helpers read the children's measured
        // sizes.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        initSingleLineView(widthMeasureSpec, heightMeasureSpec);
        int tagHeight = mSingleLine ? getSingleTotalHeight(0, mTagBorderVer) : getMultiTotalHeight(0, mTagBorderVer);

        // Width always takes the spec size, even for WRAP_CONTENT; height is the computed tag
        // height unless the spec is EXACTLY.
        setMeasuredDimension(sizeWidth, mode_height == MeasureSpec.EXACTLY ? sizeHeight : tagHeight);
    }

    private void initSingleLineView(int widthMeasureSpec, int heightMeasureSpec) {
        if (!mSingleLine) {
            return;
        }
        // 每次测量都会走到这里：先移除上一次加的图标和结尾文字，免得重复叠加
        removeViewInLayout(imageView);
        // The InLayout variant removes the view without requesting another layout pass from inside
        // onMeasure.
        removeViewInLayout(endText);
        //初始化ico
        if (mShowRightImage) {
            imageView = new ImageView(getContext());
            imageView.setImageResource(mRightImageResId);
            ViewGroup.LayoutParams param_right_ima = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(param_right_ima);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            measureChild(imageView, widthMeasureSpec, heightMeasureSpec);
            // Saved so the single-line fit check and the icon placement can reserve this width on
            // the right.
            imageWidth = imageView.getMeasuredWidth();
            imageHeight = imageView.getMeasuredHeight();
            addView(imageView);
        }

        //显示结尾...
        if (mShowEndText) {
            // Inflated without a root, so the layout params are set explicitly below before
            // measuring.
            endText = (TextView) mInflater.inflate(mTagResId, null);
            // Styling is applied only for the default layout; a custom layout keeps its own
            // styling.
            if (mTagResId == DEFAULT_TAG_RESID) {
                endText.setBackgroundResource(mBackground);
                endText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mTagSize);
                if (mIsBold)
                    endText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                else
                    endText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                endText.setTextColor(mTagColor);
            }
            ViewGroup.LayoutParams param_end_text = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            endText.setLayoutParams(param_end_text);
            // A missing or empty attribute falls back to " … ".
            endText.setText(endTextString == null || endTextString.equals("") ? DEFAULT_END_TEXT_STRING : endTextString);
            measureChild(endText, widthMeasureSpec, heightMeasureSpec);
            endTextHeight = endText.getMeasuredHeight();
            endTextWidth = endText.getMeasuredWidth();
            addView(endText);
            endText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        // -1 tells the listener that the end label was clicked rather than a tag.
                        onTagClickListener.onTagClick(-1);
                    }
                }
            });
        }
    }

    private int imageHeight;//right ima height

    /**
     * 警告:一般都是横向的集合，默认在最后就点击...显示更多！
     */
    private int getSingleTotalHeight(int x, int y) {
        // Placement starts after the left outer margin.
        x += mViewBorder;
        int textTotalWidth = getTextTotalWidth();
        //全部放得下时，不显示结尾的...
        if (textTotalWidth < sizeWidth - imageWidth) {
            removeViewInLayout(endText);
            endText = null;
            endTextWidth = 0;
        }
        int childCount = getChildCount();
        if (childCount > 0)
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                int width = child.getMeasuredWidth();
                int height = child.getMeasuredHeight();
                if (i == 0) {
                    x += width;
                    // Row bottom is the first child's height plus the top margin.
                    y = mViewBorder + height;
                } else {
                    x += mTagBorderHor + width;
                }

                if (child.getTag() != null && Integer.parseInt(child.getTag().toString()) == 1) {
                    // Example: x 200, gap 8, margins 6 and 6, end label 30, icon 40 gives 290,
                    // which is under 300, so the tag is placed; a sum of 300 or more rolls x back
                    // and stops the loop, so later tags get no layout call in this pass.
                    if ((x + mTagBorderHor + mViewBorder + mViewBorder + endTextWidth + imageWidth) < sizeWidth) {
                        // The left edge is offset by mTagBorderVer, and the right edge below uses
                        // the same offset.
                        int l = x - width + mTagBorderVer;
                        int t = y - height;
                        int r = x + mTagBorderVer;
                        int b = y;
                        child.layout(l, t, r, b);
                    } else {
                        // Moves x back to the end of the previous tag so the end label goes right
                        // after it.
                        x = x - width - mViewBorder;
                        break;
                    }
                }
            }

        if (endText != null)
            endText.layout(x + mViewBorder + mTagBorderVer, y - endTextHeight, x + mViewBorder + mTagBorderVer + endTextWidth, y);
        // Adds the bottom margin; the result is the measured height.
        y += mViewBorder;
        if (imageView != null)
            imageView.layout(sizeWidth - imageWidth - mViewBorder, (y - imageHeight) / 2,
                    sizeWidth - mViewBorder, (y - imageHeight) / 2 + imageHeight);

        return y;
    }

    /**
     * 获取显示tag 总共占用的高度
     */
    private int getMultiTotalHeight(int x, int y) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            // The first tag opens the row at its own height; later tags advance by mViewBorder
            // plus their width.
            if (i == 0) {
                x += width;
                y = height;
            } else {
                x += mViewBorder + width;
            }

            int borderHor = mTagBorderHor;
            int borderVer = mTagBorderVer;
            // Example: sizeWidth 300, x 290, borderHor 8, mViewBorder 6 gives 304, which is over
            // 300, so the tag starts a new row at x equal to its width and y moved down by its
            // height plus borderVer.
            if ((x + borderHor + mViewBorder) > sizeWidth) {
                x = 0 + width;
                y = y + height + borderVer;
                int l = x + borderHor - width;
                int t = y - height;
                int r = x + borderHor;
                int b = y;
                child.layout(l, t, r, b);
            } else {
                // Shifted right by borderHor within the current row.
                int l = x - width + borderHor;
                int t = y - height;
                int r = x + borderHor;
                int b = y;
                child.layout(l, t, r, b);
            }
        }
        // Bottom of the last row, with no bottom padding added.
        return y;
    }

    /**
     * 初始化布局参数属性
     */
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return super.generateLayoutParams(attrs);
    }

    /**
     * Left empty because children already got their positions during onMeasure.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    /**
     * 动态设置 setTags 重绘
     */
    public void setTags(Object[] tags) {
        this.tags = tags;
        // Also removes the icon and end label, which the next single-line measurement adds again.
        removeAllViews();// 移除所有
        // 新的一组标签里没有选中的，就不能沿用上一组的选中位置
        preChoice = -1;
        if (tags != null && tags.length > 0) {
            LayoutParams params;
            for (int i = 0; i < tags.length; i++) {
                // Each inflated layout must contain a TextView with id tag.
                View view = mInflater.inflate(mTagResId, null);
                textView = (TextView) view.findViewById(R.id.tag);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mTagSize);
                if (mIsBold)
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                else
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                // The entries must match the mode: Strings for 2, GuiGeChildBean otherwise, or the
                // cast fails.
                if (mCanTagClick == 2) {
                    String text = (String) tags[i];
                    textView.setText(text);
                } else {
                    GuiGeChildBean text = (GuiGeChildBean) tags[i];
                    textView.setText(text.getName());

                    // When several entries are marked, the last one becomes the selection because
                    // preChoice is overwritten on each match.
                    if (text.isChoice) {
                        preChoice = i;
                        // The field holds the label just inflated, so preView refers to this
                        // entry's TextView.
                        preView = this.textView;
                        textView.setBackgroundResource(R.drawable.bg_guigetag_3);
                    } else {
                        textView.setBackgroundResource(R.drawable.bg_guigetag_2);
                    }
                }

                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(params);
                view.setTag(TYPE_TEXT_NORMAL);// 标记为普通的文本标签

                // Copied into a local so the click lambda keeps its own index.
                int position = i;
                if (mCanTagClick > DEFAULT_CAN_TAG_CLICK)
                    view.setOnClickListener(v -> {
                        // The listener runs before the selection update, so it still sees the
                        // previous choice in preChoice.
                        if (onTagClickListener != null) {
                            onTagClickListener.onTagClick(position);
                        }
                        AppUtils.showLog("点击了改颜色==" + mCanTagClick);
                        if (mCanTagClick == 1) {
                            TextView choiceTag = (TextView) v.findViewById(R.id.tag);
                            AppUtils.showLog("点击了改颜色+" + preChoice + "==" + choiceTag);
                            choiceTag.setBackgroundResource(R.drawable.bg_guigetag_3);
                            GuiGeChildBean text = (GuiGeChildBean) tags[position];
                            text.isChoice = true;
                            // The previous tag is cleared only when it differs, so clicking the
                            // selected tag again keeps it selected. Updating isChoice lets a later
                            // setTags restore the choice.
                            if (preChoice != -1 && preChoice != position) {
                                GuiGeChildBean preText = (GuiGeChildBean) tags[preChoice];
                                preText.isChoice = false;
                                AppUtils.showLog("2点击了改颜色+" + preChoice + "==" + preView);
                                preView.setBackgroundResource(R.drawable.bg_guigetag_2);
                            }

                            preChoice = position;
                            preView = choiceTag;
                            postInvalidate();
                        } else if (mCanTagClick == 3) {
                            TextView choiceTag = (TextView) v.findViewById(R.id.tag);
                            AppUtils.showLog("点击了改颜色+" + preChoice + "==" + choiceTag);
                            // Mode 3 differs from mode 1 only in the selected background; a
                            // deselected tag still reverts to bg_guigetag_2.
                            choiceTag.setBackgroundResource(R.drawable.bg_guigetag_4);
                            GuiGeChildBean text = (GuiGeChildBean) tags[position];
                            text.isChoice = true;
                            if (preChoice != -1 && preChoice != position) {
                                GuiGeChildBean preText = (GuiGeChildBean) tags[preChoice];
                                preText.isChoice = false;

                                AppUtils.showLog("2点击了改颜色+" + preChoice + "==" + preView);
                                preView.setBackgroundResource(R.drawable.bg_guigetag_2);
                            }

                            preChoice = position;
                            preView = choiceTag;
                            postInvalidate();

                        }
                    });
                addView(view);
            }
        }
        postInvalidate();
    }

    public void singleLine(boolean single) {
        mSingleLine = single;
        // Rebuilds from the stored entries so the next measurement uses the new mode.
        setTags(tags);
    }

    private int getTextTotalWidth() {
        int totalWidth = 0;
        int childCount = getChildCount();
        if (childCount == 0)
            return totalWidth;
        // Example: three tagged children 60 wide with mViewBorder 6 and mTagBorderHor 8 give 3 ×
        // 66 + 16 = 214.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTag() != null) {
                // The tag is cast to Integer, so any non-null tag must be an Integer; only tags
                // equal to TYPE_TEXT_NORMAL add width.
                totalWidth += (Integer) child.getTag() == TYPE_TEXT_NORMAL ? child.getMeasuredWidth() + mViewBorder : 0;
            }
        }
        totalWidth += mTagBorderHor * 2;
        return totalWidth;
    }

    private OnTagClickListener onTagClickListener;

    /**
     * The same listener gets tag positions from tag clicks and -1 from the end label.
     */
    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

}
