/*
 * Draws today's sun path as a 110dp semicircle. It shows a dashed full arc, then an orange trail
 * with a pale filled wedge up to the current time, then a sun icon at the current position, and
 * the sunrise and sunset times with labels under the two ends. The size comes from the screen
 * width and fixed dp gaps set in initSizes, and setMoonSun and both draw methods read it. Nothing
 * draws until setMoonSun supplies a forecast. setMoonSun precomputes the arc points that
 * drawSunArc walks, so forecast, arcPoints and the two millisecond fields are the state these
 * methods share.
 */
package com.ys.weather.watch.rain.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.ys.weather.watch.rain.R;
import com.ys.weather.watch.rain.bean.gyweather.MojiForecastBean;
import com.ys.weather.watch.rain.util.GYDateUtils;
import com.ys.weather.watch.rain.util.GYDisplayUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TodayMoonSunView extends View {

    /**
     * Fixed size set in initSizes: the screen width, and 12 + 12 + 20 + 20 + 110 = 174dp tall.
     * onMeasure reports these values, and every drawing coordinate is derived from them.
     */
    public int viewHeight;
    public int viewWidth;

    public Paint dashedPaint;
    public Paint arcStrokePaint;
    public Paint sunBitmapPaint;
    public Paint fillPaint;
    public TextPaint timeTextPaint;

    /**
     * Points along the upper semicircle, one per ten minutes of daylight, ordered from the sunrise
     * end to the sunset end; cleared and rebuilt by each setMoonSun call.
     */
    public List<Point> arcPoints = new ArrayList<Point>();

    /**
     * Fixed ends of the arc on its baseline; they are used only to centre the time labels.
     */
    public Point sunrisePoint;
    public Point sunsetPoint;

    public MojiForecastBean forecast;

    public int topPadding;
    public int bottomPadding;

    public int bottomGap;
    public int timeLabelGap;

    /**
     * Epoch milliseconds parsed from the forecast; drawSunArc compares the current time against
     * them.
     */
    public long sunriseMillis;
    public long sunsetMillis;

    public TodayMoonSunView(Context context) {
        this(context, null);
    }

    public TodayMoonSunView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TodayMoonSunView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSizes();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // drawSunTimes and drawSunArc dereference forecast and arcPoints, so drawing waits until
        // setMoonSun has run.
        if (forecast == null)
            return;

        drawSunTimes(canvas);
        drawSunArc(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's specs and always reports the size from initSizes, because
        // setMoonSun builds its points from those values rather than from the laid-out size.
        setMeasuredDimension(viewWidth, viewHeight);
    }

    public void setMoonSun(MojiForecastBean data) {

        this.forecast = data;
        arcPoints.clear();

        sunriseMillis = GYDateUtils.strToDate(data.getSunrise(), "yyyy-MM-dd HH:mm:ss").getTime();
        sunsetMillis = GYDateUtils.strToDate(data.getSunset(), "yyyy-MM-dd HH:mm:ss").getTime();

        // One point per whole ten minutes of daylight. For example, 06:00 to 18:00 is 720 minutes,
        // which gives 72 points; abs makes the order of the two times irrelevant to the count.
        int count = (int) (Math.abs(sunsetMillis - sunriseMillis) / (10 * 60 * 1000));

        // With 72 points the step is 2.5 degrees, so the angles run from 270 up to 447.5.
        float degreeGap = 180 / (float) count;

        // Baseline y of the circle's centre, equal to topPadding + 110dp, so the top of the arc
        // touches topPadding.
        int cy = viewHeight - timeLabelGap - bottomGap - bottomPadding;

        for (int i = 0; i < count; i++) {
            // At 270 degrees sin is -1 and cos is 0, which gives the left end on the baseline. At
            // 360 degrees (i = 36 for 72 points) the point is the top, at cy - radius. y is
            // subtracted so the curve rises above the baseline.
            float angle = i * degreeGap + 270;
            double radian = angle * Math.PI / 180;
            if (i == 0) {
                Point point = new Point(viewWidth / 2 - GYDisplayUtil.dip2px(getContext(), 110), cy);
                arcPoints.add(point);

            } else if (i == count - 1) {
                // The last angle stops one step short of 450, so the final point is pinned to the
                // exact right end instead.
                Point point = new Point(viewWidth / 2 + GYDisplayUtil.dip2px(getContext(), 110), cy);
                arcPoints.add(point);
            } else {
                int x = (int) (viewWidth / 2 + Math.sin(radian) * GYDisplayUtil.dip2px(getContext(), 110));
                int y = (int) (cy - Math.cos(radian) * GYDisplayUtil.dip2px(getContext(), 110));

                Point point = new Point(x, y);
                arcPoints.add(point);
            }
        }

        invalidate();
    }

    /**
     * 绘制日出日落时间
     */
    public final void drawSunTimes(Canvas canvas) {

        // The last eight to last three characters of a yyyy-MM-dd HH:mm:ss string are HH:mm; for
        // example, "... 06:12:30" gives "06:12".
        String sunrise = forecast.getSunrise().substring(forecast.getSunrise().length() - 8, forecast.getSunrise().length() - 3);
        // Each text is centred on its arc end by shifting it left by half its measured width. The
        // times sit one timeLabelGap above the bottom-padding line, and the labels sit on that
        // line.
        canvas.drawText(sunrise, sunrisePoint.x - timeTextPaint.measureText(sunrise) / 2f, viewHeight - bottomPadding - timeLabelGap, timeTextPaint);
        canvas.drawText("日出", sunrisePoint.x - timeTextPaint.measureText("日出") / 2f, viewHeight - bottomPadding, timeTextPaint);

        String sunset = forecast.getSunset().substring(forecast.getSunset().length() - 8, forecast.getSunset().length() - 3);
        canvas.drawText(sunset, sunsetPoint.x - timeTextPaint.measureText(sunset) / 2f, viewHeight - bottomPadding - timeLabelGap, timeTextPaint);
        canvas.drawText("日落", sunsetPoint.x - timeTextPaint.measureText("日落") / 2f, viewHeight - bottomPadding, timeTextPaint);
    }

    /**
     * 绘制日出到日落的弧形线
     */
    public final void drawSunArc(Canvas canvas) {
        int radius = GYDisplayUtil.dip2px(getContext(), 110);
        int cy = viewHeight - timeLabelGap - bottomGap - bottomPadding;

        //画弧形虚线
        canvas.drawArc(new RectF(viewWidth / 2 - radius, cy - radius, viewWidth / 2 + radius, cy + radius), 180, 180, false, dashedPaint);

        Path arcStrokePath = new Path();
        Path fillPath = new Path();
        long nowMillis = new Date().getTime();

        int stopIndex;
        // stopIndex is the last arc point reached by now. It is 0 before sunrise and the final
        // point after sunset; in between, it is the elapsed fraction of daylight scaled to the
        // point count.
        if (nowMillis <= sunriseMillis) {
            stopIndex = 0;
        } else {
            if (nowMillis >= sunsetMillis) {  //日落后
                stopIndex = arcPoints.size();
            } else {

                new DecimalFormat("0.00");
                float scale = (float) (nowMillis - sunriseMillis) / Math.abs(sunsetMillis - sunriseMillis);

                // For example, 72 points at a quarter of daylight gives 18, which becomes 17 after
                // the decrement below.
                stopIndex = (int) (arcPoints.size() * scale);
            }
            // 不早于第一个点
            stopIndex = Math.max(stopIndex - 1, 0);
        }

        // Points 0..stopIndex are joined into both paths and later points are skipped, so the
        // trail ends at the sun's current position.
        for (int i = 0; i < arcPoints.size(); i++) {
            if (i <= stopIndex) {
                if (i == 0) {
                    fillPath.moveTo(arcPoints.get(i).x, arcPoints.get(i).y);
                    arcStrokePath.moveTo(arcPoints.get(i).x, arcPoints.get(i).y);
                } else {
                    fillPath.lineTo(arcPoints.get(i).x, arcPoints.get(i).y);
                    arcStrokePath.lineTo(arcPoints.get(i).x, arcPoints.get(i).y);
                }
            }
        }

        // Closing through the circle centre and back to the sunrise end turns the traced trail
        // into a wedge that can be filled.
        fillPath.lineTo(viewWidth / 2, cy);
        fillPath.lineTo(arcPoints.get(0).x, arcPoints.get(0).y);
        fillPath.close();

        // The fill is drawn first so the stroked trail lies on top of it.
        canvas.drawPath(fillPath, fillPaint);
        canvas.drawPath(arcStrokePath, arcStrokePaint);

        // The sun icon is scaled into a 34dp square centred on the current arc point.
        int left = arcPoints.get(stopIndex).x - GYDisplayUtil.dip2px(getContext(), 17);
        int right = arcPoints.get(stopIndex).x + GYDisplayUtil.dip2px(getContext(), 17);
        int top = arcPoints.get(stopIndex).y - GYDisplayUtil.dip2px(getContext(), 17);
        int bottom = arcPoints.get(stopIndex).y + GYDisplayUtil.dip2px(getContext(), 17);
        // The bitmap is decoded from resources again on every draw.
        Bitmap sunBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_sun);
        Rect src = new Rect(0, 0, sunBitmap.getWidth(), sunBitmap.getHeight());
        RectF dest = new RectF(left, top, right, bottom);

        canvas.drawBitmap(sunBitmap, src, dest, sunBitmapPaint);
    }

    /**
     * Grey dashed outline for the full arc, orange stroke for the travelled trail, pale fill for
     * the wedge, and 12dp dark text; the stroke widths are 1dp converted to pixels.
     */
    public final void initPaints() {
        //画弧形虚线
        dashedPaint = new Paint();
        dashedPaint.setColor(Color.parseColor("#CCCCCC"));
        dashedPaint.setAntiAlias(true);
        dashedPaint.setStyle(Paint.Style.STROKE);
        dashedPaint.setStrokeWidth(GYDisplayUtil.dip2px(getContext(), 1));
        // The dash pattern is 10 pixels drawn, then 20 skipped.
        PathEffect pathEffect = new DashPathEffect(new float[]{10, 20}, 0);
        dashedPaint.setPathEffect(pathEffect);

        arcStrokePaint = new Paint();
        arcStrokePaint.setColor(Color.parseColor("#FFA93C"));
        arcStrokePaint.setAntiAlias(true);
        arcStrokePaint.setStyle(Paint.Style.STROKE);
        arcStrokePaint.setStrokeWidth(GYDisplayUtil.dip2px(getContext(), 1));

        sunBitmapPaint = new Paint();
        sunBitmapPaint.setAntiAlias(true);

        fillPaint = new Paint();
        fillPaint.setColor(Color.parseColor("#FCF8E7"));
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(GYDisplayUtil.dip2px(getContext(), 1));

        timeTextPaint = new TextPaint();
        timeTextPaint.setColor(Color.parseColor("#383838"));
        timeTextPaint.setTextSize(GYDisplayUtil.dip2px(getContext(), 12));
        timeTextPaint.setAntiAlias(true);
    }

    public final void initSizes() {
        topPadding = GYDisplayUtil.dip2px(getContext(), 12);
        bottomPadding = GYDisplayUtil.dip2px(getContext(), 12);

        timeLabelGap = GYDisplayUtil.dip2px(getContext(), 20);
        bottomGap = GYDisplayUtil.dip2px(getContext(), 20);

        viewWidth = GYDisplayUtil.getScreenWidth(getContext());
        // The height holds the 110dp radius, both paddings, and the two 20dp rows below the
        // baseline for the times and labels.
        viewHeight = topPadding + bottomPadding + timeLabelGap + bottomGap + GYDisplayUtil.dip2px(getContext(), 110);

        sunrisePoint = new Point(viewWidth / 2 - GYDisplayUtil.dip2px(getContext(), 110), viewHeight - timeLabelGap - bottomGap - bottomPadding);
        sunsetPoint = new Point(viewWidth / 2 + GYDisplayUtil.dip2px(getContext(), 110), viewHeight - timeLabelGap - bottomGap - bottomPadding);

        initPaints();
    }
}
