/*
 * A TextView that does its own truncation of long text, can draw an outline around the glyphs, and
 * can scroll a marquee without real focus. The styled attributes read in init feed the setters,
 * which store the settings and mark the text stale. onTextChanged keeps the untruncated text. On
 * the next onDraw, resetText lays that text out with StaticLayout, builds the truncated string,
 * swaps it in as the displayed text, and tells listeners when the truncated state flips. getText
 * and getEllipsize return the stored values rather than what TextView holds, so callers see the
 * full text and the chosen mode.
 */
package com.selberen.ps.view.fileselector.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.selberen.ps.view.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EnhancedTextView extends TextView {

    /**
     * Log tag for the warnings that setAutoMarquee and resetText write when a setting combination
     * has no effect.
     */
    public static final String TAG = "EnhancedTextView";

    /**
     * The view's own paint from getPaint(), so style, stroke width and shadow changes made here
     * apply to what super.onDraw draws.
     */
    private TextPaint myTextPaint;

    //-----------------------------

    /**
     * 是否给文字描边操作  app:attr/enha_brushStrokes="true"
     */
    private boolean enha_brushStrokes;
    private static final boolean DEFAULT_BRUSH_STROKES = false;

    /**
     * 描边颜色
     */
    private int enha_brushStrokesColor;

    /**
     * 是否在给文字画笔中 防止重复绘画导制死掉
     */
    private boolean isBrushStrokesing = false;


    //------------------------------

    /**
     * 最大行数 与ellipsize为end使用
     */
    private int enha_maxLines;

    private static final int DEFAULT_MAX_LINES = Integer.MAX_VALUE;

    //------------------------------

    /**
     * 快速与prefix_ellipsize对应，设置枚举int索引
     */
    private static final Map<Integer, TruncateAt> ELLIPSIZE_TYPE = new HashMap<>();

    private static final int DEFAULT_ELLIPSIZE = 0;

    private static final String ELLIPSIS = "...";

    static {
        ELLIPSIZE_TYPE.put(0, null);
        ELLIPSIZE_TYPE.put(1, TextUtils.TruncateAt.START);
        ELLIPSIZE_TYPE.put(2, TextUtils.TruncateAt.MIDDLE);
        ELLIPSIZE_TYPE.put(3, TextUtils.TruncateAt.END);
        ELLIPSIZE_TYPE.put(4, TextUtils.TruncateAt.MARQUEE);
    }

    private boolean enha_autoMarquee;
    private static final boolean DEFAULT_AUTO_MARQUEE = false;


    //------------------------------
    // internals
    //------------------------------

    private TruncateAt enha_ellipsize;

    private String fullText;

    private boolean programmaticChange;

    private boolean isStale;

    private boolean isEllipsized;

    /**
     * Listeners run in the order they were added, and only when the truncated state changes.
     */
    private final List<EllipsizeListener> ellipsizeListeners = new ArrayList<>();

    /**
     * Copies of the spacing passed to setLineSpacing, so the measuring layouts break lines the
     * same way the view draws them.
     */
    private float lineSpacingMultiplier = 1.0f;

    private float lineAdditionalVerticalPadding = 0.0f;


    public EnhancedTextView(Context context) {
        super(context);
        init(null);
    }

    public EnhancedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public EnhancedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * Reads the attributes by their index in R.styleable.EnhancedTextView: 0 autoMarquee, 1
     * maxLines, 2 ellipsize, 3 brushStrokes, 4 stroke colour. Ellipsize is set before
     * setAutoMarquee because that method checks it.
     */
    protected void init(AttributeSet attrs) {

        myTextPaint = getPaint();

        TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.EnhancedTextView);

        Resources resources = getContext().getResources();

        Boolean enha_autoMarquee = a.getBoolean(0, DEFAULT_AUTO_MARQUEE);

        // An index into ELLIPSIZE_TYPE; 0 gives null, meaning no truncation.
        int enha_ellipsizeX = a.getInt(2, DEFAULT_ELLIPSIZE);

        int enha_maxLines = a.getInt(1, DEFAULT_MAX_LINES);

        Boolean enha_brushStrokes = a.getBoolean(3, DEFAULT_BRUSH_STROKES);

        int enha_brushStrokesColor = a.getInt(4, resources.getColor(R.color.black));

        /**
         * setEllipsize 每次必须执行
         */
        setEllipsize(ELLIPSIZE_TYPE.get(enha_ellipsizeX));

        // Applied only when the attribute is present and positive; otherwise the field stays at
        // the int default 0 until setMaxLines or setSingleLine runs, and resetText then truncates
        // nothing.
        if (a.hasValue(1) && enha_maxLines > 0) {
            setMaxLines(enha_maxLines);
        }

        setAutoMarquee(enha_autoMarquee);
        setBrushStrokes(enha_brushStrokes);
        setBrushStrokesColor(enha_brushStrokesColor);

        a.recycle();
    }


    public interface EllipsizeListener {
        void ellipsizeStateChanged(boolean ellipsized);
    }

    /**
     * Null is refused here, so the notify loop in resetText never meets a null entry.
     */
    public void addEllipsizeListener(EllipsizeListener listener) {
        if (listener == null) {
            throw new NullPointerException();
        }
        ellipsizeListeners.add(listener);
    }

    /**
     * Removing a listener that was never added changes nothing.
     */
    public void removeEllipsizeListener(EllipsizeListener listener) {
        ellipsizeListeners.remove(listener);
    }

    public boolean isEllipsized() {
        return isEllipsized;
    }

    /**********
     * 各种属性控制
     ************************/

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        enha_maxLines = maxLines;
        // Forces resetText on the next draw, so the truncation follows the new line limit.
        isStale = true;
    }

    public int getmMaxLines() {
        return enha_maxLines;
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        // The limit is read before the super call, so that turning single-line off restores the
        // previous count.
        int getmMaxLines = getmMaxLines();
        super.setSingleLine(singleLine);
        setMaxLines(singleLine ? 1 : getmMaxLines);
    }

    public boolean isBrushStrokes() {
        return enha_brushStrokes;
    }

    /**
     * Turning strokes on clears the paint's shadow layer with a zero radius and transparent
     * colour. Turning them off leaves the paint as it is.
     */
    public void setBrushStrokes(boolean brushStrokes) {
        enha_brushStrokes = brushStrokes;
        if (enha_brushStrokes) {
            myTextPaint.setShadowLayer(0.00f, 0.00f, 0.00f, 0x00000000);
        }
    }

    public int getBrushStrokesColor() {
        return enha_brushStrokesColor;
    }

    public void setBrushStrokesColor(int color) {
        enha_brushStrokesColor = color;
    }

    /**
     * The values are recorded before TextView gets them, for use by createWorkingLayout.
     */
    @Override
    public void setLineSpacing(float add, float mult) {
        lineAdditionalVerticalPadding = add;
        lineSpacingMultiplier = mult;
        super.setLineSpacing(add, mult);
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        super.onTextChanged(text, start, before, after);
        // Text that resetText sets itself arrives with programmaticChange true and is skipped.
        // This keeps fullText as the untruncated text and not the shortened copy.
        if (!programmaticChange) {
            fullText = text.toString();
            isStale = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Truncation is recomputed lazily at draw time, because it needs getWidth(), which is only
        // meaningful after layout.
        if (isStale && enha_ellipsize != null) {
            resetText();
        }

        // Two passes: first the outline in the stroke colour, using STROKE style, width 4 and fake
        // bold. Then the paint and colour are restored and the normal fill pass below draws on
        // top, leaving a border around each glyph.
        if (enha_brushStrokes) {
            // 标记描边正在执行
            isBrushStrokesing = true;
            int mTextColor = getCurrentTextColor();
            // super.setTextColor invalidates the view; the isBrushStrokesing flag makes the
            // invalidate override ignore that call, so the colour swap does not schedule a new
            // draw.
            super.setTextColor(enha_brushStrokesColor);
            myTextPaint.setStyle(Paint.Style.STROKE);
            myTextPaint.setStrokeWidth(4);
            myTextPaint.setFakeBoldText(true);
            super.onDraw(canvas);

            super.setTextColor(mTextColor);
            myTextPaint.setStyle(Paint.Style.FILL);
            myTextPaint.setStrokeWidth(0);
            myTextPaint.setFakeBoldText(false);

            isBrushStrokesing = false;
        }

        super.onDraw(canvas);
    }


    @Override
    public void invalidate() {
        if (!isBrushStrokesing) {
            super.invalidate();
        }
    }

    /**
     * Builds the displayed string from fullText for the current mode and line limit, then stores
     * it without touching fullText.
     */
    private void resetText() {
        int maxLines = getmMaxLines();
        String workingText = fullText;
        boolean ellipsized = false;

        if (maxLines == 1) {
            // The layout width leaves room for "...", so the text kept from the first line still
            // fits after the ellipsis is added.
            Layout layout = createWorkingLayout(workingText, true);
            if (layout.getLineCount() > maxLines) {
                //取maxLines行中最后一个line 的 ‘最后一个换行符’ 默认到末尾都是单行
                int indexOfEnd = layout.getLineEnd(maxLines - 1);
                float ellipsisWidth;
                int lineWidth = layout.getWidth();
                switch (enha_ellipsize) {
                    // Keeps the tail of the text behind "...". If the first guess is too wide, the
                    // start moves 5 characters further in each round until it fits. The next loop
                    // then moves the start back one character at a time while the result still
                    // fits, keeping the widest tail that fits.
                    case START: {
                        int offsetWildeCard = 3;
                        // ellipsize start 从头开始截取
                        workingText = ELLIPSIS + fullText.substring(fullText.length() - indexOfEnd).trim();
                        ellipsisWidth = myTextPaint.measureText(workingText);
                        // 必须要保证有省略合符
                        if (ellipsisWidth > lineWidth) {
                            while (true) {
                                String newTextPrefix = ELLIPSIS + fullText.substring(fullText.length() - indexOfEnd + offsetWildeCard).trim();
                                ellipsisWidth = myTextPaint.measureText(newTextPrefix);
                                if (ellipsisWidth < lineWidth) {
                                    workingText = newTextPrefix;
                                    break;
                                }
                                //这次处理之后 还是超大
                                offsetWildeCard = offsetWildeCard + 5;
                            }
                        }

                        // 排位越来越前面, 尽量多显示末尾的字
                        int prefixOffset = 1 - offsetWildeCard;
                        while (true) {
                            String newTextPrefix = ELLIPSIS + fullText.substring(fullText.length() - indexOfEnd - prefixOffset).trim();
                            ellipsisWidth = myTextPaint.measureText(newTextPrefix);

                            // 超出长度 循环截止
                            if (ellipsisWidth > lineWidth) {
                                break;
                            }

                            workingText = newTextPrefix;
                            prefixOffset++;
                        }
                        break;
                    }
                    case MIDDLE: {
                        // 从显示长度中间开始截取  排位越来越前面 (-)
                        int startPosition = Math.max(0, indexOfEnd / 2 - 3);
                        int endPosition = Math.max(0, indexOfEnd / 2 - 3);
                        String morePrefixEll = fullText.substring(0, startPosition).trim();
                        String morePostfixEll = fullText.substring(fullText.length() - endPosition).trim();
                        workingText = morePrefixEll + ELLIPSIS + morePostfixEll;
                        int offset = -2;
                        while (true) {
                            startPosition = Math.max(0, indexOfEnd / 2 + offset);
                            endPosition = Math.max(0, indexOfEnd / 2 + offset);
                            morePrefixEll = fullText.substring(0, startPosition).trim();
                            morePostfixEll = fullText.substring(fullText.length() - endPosition).trim();
                            String newTextPrefix = morePrefixEll + ELLIPSIS + morePostfixEll;
                            ellipsisWidth = myTextPaint.measureText(newTextPrefix);
                            if (ellipsisWidth > lineWidth) {
                                break;
                            }
                            workingText = newTextPrefix;
                            offset++;
                        }
                        break;
                    }
                    case END: {
                        //从头开始截取
                        String morePostfixEll = fullText.substring(0, indexOfEnd).trim();
                        workingText = morePostfixEll + ELLIPSIS;
                        break;
                    }
                }
            }
        } else if (maxLines > 1 && getEllipsize() != null) {

            // With more than one line, each non-null mode behaves as END; the warning says so.
            if (!getEllipsize().equals(TruncateAt.END)) {
                Log.w(TAG, "多行过长省略   app:enha_maxLines > 1 , app:enha_ellipsize = none 无效果  其他将省略在后面 app:enha_ellipsize = start|middle|end|marquee == end");
            }

            // Laid out at the full width, with no room left for "...", only to count lines.
            Layout layout = createWorkingLayout(workingText, false);
            // 显示的行数大于 全设置的行数
            if (layout.getLineCount() > maxLines) {

                // The end of line maxLines-1 counted from one, so all lines but the last allowed
                // one are kept whole. For example, with maxLines 3 the first two lines are kept.
                int indexOfEnd = layout.getLineEnd(maxLines - 2);
                // 全部字数  - (全部字数  - indexOfEnd ) 留最后一行多出属于用户手动换的那部分换行

                // 最后一行的字
                //  全部的字 - 减去 n行的有效字 也就是留一行的全部字
                String lastLineStr = fullText.substring( indexOfEnd);

                // (全部字数  - 最后一行字 = 其他n行的字)
                String otherLineStr = fullText.substring(0, indexOfEnd);

                // The remaining text is laid out again with room for "...". Only its first line is
                // kept, so the last visible line ends in the ellipsis.
                Layout newLay = createWorkingLayout(lastLineStr, true);
                int newLETaxLines = newLay.getLineEnd(0);
                String lastLineFirst = lastLineStr.substring(0, newLETaxLines);
                String ENDLastLine = (otherLineStr + lastLineFirst).trim();
                workingText = ENDLastLine + ELLIPSIS;
            }
        }

        ellipsized = !workingText.equals(fullText);
        // Skipped when the text is already shown, so no extra text-change cycle runs. The flag is
        // cleared in finally, so an exception cannot leave later user edits ignored.
        if (!workingText.equals(super.getText().toString())) {
            // Set new text
            programmaticChange = true;
            try {
                setText(workingText);
            } finally {
                programmaticChange = false;
            }
        }

        // Cleared after the rebuild, so later draws reuse the result until text, width rules or
        // line limit change.
        isStale = false;

        if (ellipsized != isEllipsized) {
            isEllipsized = ellipsized;
            for (EllipsizeListener listener : ellipsizeListeners) {
                listener.ellipsizeStateChanged(ellipsized);
            }
        }
    }

    /**
     * 按可用宽度排版, isWithElliPsis 时预留省略号的宽度
     */
    private Layout createWorkingLayout(String workingText, boolean isWithElliPsis) {
        // A width of 0 means no room is left for the ellipsis; otherwise the width of "..." in the
        // current paint is subtracted.
        float ellipsisWidth = isWithElliPsis ? myTextPaint.measureText(ELLIPSIS) : 0;
        return new StaticLayout(workingText, myTextPaint, getWidth() - getPaddingLeft() - getPaddingRight() - (int) ellipsisWidth, Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineAdditionalVerticalPadding, false);
    }


    /**********
     * ellipsize 全部方式
     ************************/

    @Override
    public void setEllipsize(TruncateAt where) {
        enha_ellipsize = where;
        // TextView is given only null or MARQUEE. START, MIDDLE and END are done by resetText, so
        // the built-in ellipsis never stacks on the custom one.
        super.setEllipsize(where != null && !where.equals(TruncateAt.MARQUEE) ? null : where);
    }

    @Override
    public TruncateAt getEllipsize() {
        return enha_ellipsize;
    }


    /**********
     * 自动滚动
     ************************/

    public void setAutoMarquee(boolean autoMarquee) {
        enha_autoMarquee = autoMarquee;
        if (enha_autoMarquee) {
            // Accepted only with ellipsize MARQUEE and a limit of 1. Otherwise the flag is reset
            // to false and setSingleLine(false) runs instead.
            if (!TruncateAt.MARQUEE.equals(getEllipsize()) || getmMaxLines() != 1) {
                enha_autoMarquee = false;
                Log.w(TAG, "自动跑马灯 app:enha_autoMarquee = true 仅当 app:enha_ellipsize = marquee && app:enha_maxLines = 1 有效 ");
            }
            setSingleLine(enha_autoMarquee);
        }
    }

    public boolean getAutoMarquee() {
        return enha_autoMarquee;
    }


    /**
     * 这里的text是强制在EnhancedTextView做了缓存
     */
    @Override
    public CharSequence getText() {
        // Returns the cached full text rather than the shortened string on screen. If the cache is
        // empty, TextView's own text is returned.
        return fullText.equals("") ? super.getText() : fullText;
    }

    /**
     * 重点  这里是 模拟跑马灯自动滚动
     * 强制让EnhancedTextView使用 isFocused跑马灯
     */
    @Override
    public boolean isFocused() {
        // TextView's marquee runs only for a focused or selected view, so reporting focus while
        // the window has focus, the view is shown and visible, and autoMarquee is on, starts the
        // scroll without real focus.
        return hasWindowFocus() && isShown() && (getVisibility() == View.VISIBLE) && (enha_autoMarquee) || super.isFocused();
    }
}
