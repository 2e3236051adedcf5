/*
 * Draws a fixed-size air-quality chart. Each entry gets an equal-width column with its name along
 * the bottom, its value along the top, a gray baseline above the names, and a cyan curve joining
 * the values. The constructor runs initDimensions to turn dp sizes into pixels and build the
 * paints. setData stores the list, derives the column width and the vertical scale, then
 * invalidates. onDraw does nothing until a non-empty list is set, then draws labels, baseline,
 * value text and curve, all reading these shared layout fields.
 */
package com.ys.weather.watch.rain.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.ys.weather.watch.rain.bean.GYQualityParameterBean;
import com.ys.weather.watch.rain.util.GYDisplayUtil;

import java.util.ArrayList;

public class TodayAriView extends View {

    public Paint linePaint;
    public Paint gridPaint;
    public TextPaint labelPaint;
    public TextPaint valuePaint;

    /**
     * Taken from the screen, not the parent, so the chart always spans the full display width.
     */
    public int screenWidth;
    public int viewHeight;
    //左边界
    public int leftMargin;
    //右边界
    public int rightMargin;
    //图表的顶部留点距离
    public int chartTopMargin;
    /**
     * Used twice in the vertical layout: under the name band and again as a gap in the scale
     * height computed in setData.
     */
    public int bottomMargin;
    //空气质量数据的标签高度
    public int labelHeight;
    //空气质量数据值描述的上方距离
    public int valueTextOffset;
    //每个竖着的宽度
    public int columnWidth;
    //数据源
    public ArrayList<GYQualityParameterBean> dataList;
    //数据值拉伸高度
    public float valueScale;

    public TodayAriView(Context context) {
        this(context, null);
    }

    public TodayAriView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TodayAriView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimensions();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    //=======================测量相关的方法==========================//
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs are ignored; the size is always screen width by 145dp.
        setMeasuredDimension(screenWidth, viewHeight);
    }

    /**
     * 设置数据源
     *
     * @param dataList dataList
     */
    public void setData(ArrayList<GYQualityParameterBean> dataList) {
        this.dataList = dataList;
        // The list must be non-empty, since size zero divides by zero. Integer division leaves
        // leftover pixels on the right; for example 1080 - 36 - 36 = 1008 over 7 entries gives
        // 144.
        columnWidth = (screenWidth - leftMargin - rightMargin) / dataList.size();
        // Starting at 0, maxValue stays 0 unless some value is positive.
        int maxValue = 0;
        for (int i = 0; i < this.dataList.size(); i++) {
            if (this.dataList.get(i).getValue() > maxValue) {
                maxValue = this.dataList.get(i).getValue();
            }
        }
        //放大1.0F的倍数，如果不放大，做除法可能结果偏差比较大
        valueScale = (viewHeight - bottomMargin - chartTopMargin - labelHeight - valueTextOffset - bottomMargin) * 1.0F / maxValue;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // setData may not have run yet, and every draw method indexes the list.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        //绘制底部空气质量字段
        drawLabels(canvas);
       //绘制底部灰色分割线
        drawBaseline(canvas);
        //绘制顶部空气质量字段对应的value值
        drawValueLabels(canvas);
        // 绘制曲线
        drawCurve(canvas);
    }

    /**
     * 初始化，测量
     */
    public final void initDimensions() {
        screenWidth = GYDisplayUtil.getScreenWidth(getContext());
        viewHeight = GYDisplayUtil.dip2px(getContext(), 145);
        leftMargin = GYDisplayUtil.dip2px(getContext(), 12);
        rightMargin = GYDisplayUtil.dip2px(getContext(), 12);
        chartTopMargin = GYDisplayUtil.dip2px(getContext(), 20);
        bottomMargin = GYDisplayUtil.dip2px(getContext(), 12);
        labelHeight = GYDisplayUtil.dip2px(getContext(), 20);
        valueTextOffset = GYDisplayUtil.dip2px(getContext(), 20);

        initPaints();
    }

    /**
     * 初始化画笔
     */
    public final void initPaints() {
        // 曲线画笔
        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#3FEAE4"));
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(GYDisplayUtil.dip2px(getContext(), 1));
        // 底部灰色画笔
        gridPaint = new Paint();
        gridPaint.setColor(Color.parseColor("#F5F5F5"));
        gridPaint.setAntiAlias(true);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(GYDisplayUtil.dip2px(getContext(), 1));
        //空气质量字段文字
        labelPaint = new TextPaint();
        labelPaint.setColor(Color.parseColor("#333333"));
        labelPaint.setTextSize(GYDisplayUtil.dip2px(getContext(), 12));
        labelPaint.setAntiAlias(true);
        //空气质量value值文字
        valuePaint = new TextPaint();
        valuePaint.setColor(Color.parseColor("#999999"));
        valuePaint.setTextSize(GYDisplayUtil.dip2px(getContext(), 12));
        valuePaint.setAntiAlias(true);

    }


    /**
     * 绘制曲线
     */
    public final void drawCurve(Canvas canvas) {
        PointF lastPoint = new PointF();
        PointF currentPoint = new PointF();
        Path path = new Path();
        // n entries give n - 1 cubic segments, each from point i to point i + 1.
        for (int i = 0; i < dataList.size() - 1; i++) {
            // The first point sits on the left chart edge rather than mid-column, so the curve
            // starts flush with the baseline start.
            if (i == 0) {
                lastPoint.x = leftMargin + i * columnWidth;
            } else {
                lastPoint.x = leftMargin + i * columnWidth + columnWidth / 2;
            }
            // Baseline y minus the scaled value. The largest value lands at chartTopMargin +
            // valueTextOffset + bottomMargin, one margin below the value text.
            lastPoint.y = viewHeight - labelHeight - bottomMargin - valueScale * dataList.get(i).getValue();
            // The last segment ends at leftMargin + n * columnWidth, the right end of the
            // baseline, instead of mid-column.
            if (i == dataList.size() - 2) {
                currentPoint.x = (leftMargin + (i + 1) * columnWidth) + columnWidth;
            } else {
                currentPoint.x = (leftMargin + (i + 1) * columnWidth) + columnWidth / 2;
            }
            currentPoint.y = viewHeight - labelHeight - bottomMargin - valueScale * dataList.get(i + 1).getValue();
            // 控制点（用于平滑曲线）
            PointF controlPoint1 = new PointF();
            PointF controlPoint2 = new PointF();
            // Both control points share the segment's mid x and take the end points' y, so each
            // segment leaves and arrives horizontally. Neighbouring segments then meet without a
            // kink.
            controlPoint1.x = (lastPoint.x + currentPoint.x) / 2;
            controlPoint1.y = lastPoint.y;
            controlPoint2.x = controlPoint1.x;
            controlPoint2.y = currentPoint.y;
            // The path is never reset, so each drawPath also repaints the earlier segments. The
            // final picture is unchanged.
            path.moveTo(lastPoint.x, lastPoint.y); // 起点
            path.cubicTo(controlPoint1.x, controlPoint1.y, controlPoint2.x, controlPoint2.y,
                    currentPoint.x, currentPoint.y); // 终点
            canvas.drawPath(path, linePaint);
        }
    }

    /**
     * 绘制X轴标签
     */
    public final void drawLabels(Canvas canvas) {
        for (int i = 0; i < dataList.size(); i++) {
            float textWidth = labelPaint.measureText(dataList.get(i).getName());
            // Centres the text in its column: column start plus half the column minus half the
            // measured text width.
            int x = (int) (leftMargin + i * columnWidth + (columnWidth / 2 - textWidth / 2f));
            // The baseline sits at the bottom of the name band, raised by half the band height and
            // lowered by half the font's top-to-bottom height.
            int y = (int) (viewHeight - bottomMargin - ((labelHeight / 2) -
                    ((labelPaint.getFontMetrics().bottom - labelPaint.getFontMetrics().top) / 2f)));
            canvas.drawText(dataList.get(i).getName(), x, y, labelPaint);
        }
    }

    /**
     * 绘制顶部空气质量对应的value值
     */
    public final void drawValueLabels(Canvas canvas) {
        for (int i = 0; i < dataList.size(); i++) {
            float textWidth = valuePaint.measureText(dataList.get(i).getValue() + "");
            int x = (int) (leftMargin + i * columnWidth + (columnWidth / 2 - textWidth / 2f));
            // Every value shares one baseline; at 3 px per dp that is 60 + 60 = 120 px from the
            // top.
            int y = chartTopMargin + valueTextOffset;
            canvas.drawText(dataList.get(i).getValue() + "", x, y, valuePaint);
        }
    }

    /**
     * 绘制底部灰色分割线
     */
    public final void drawBaseline(Canvas canvas) {
        // 绘制底部灰色内容
        canvas.drawLine(leftMargin, viewHeight - bottomMargin - labelHeight,
                leftMargin + columnWidth * dataList.size(), viewHeight - bottomMargin - labelHeight, gridPaint);
    }

}
