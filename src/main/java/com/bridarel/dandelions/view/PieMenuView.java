/*
 * Draws a two-slice half-pie menu centred on the view's bottom edge, with an image and a label on
 * each side, and reports which slice is pressed. onDraw and calculateAngle each recompute the
 * radius (two-thirds of the shorter side) and the centre, so a change to the geometry has to be
 * made in both. A press becomes an angle, then a slice index, and the matching option string and
 * index go to the listener.
 */
package com.bridarel.dandelions.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bridarel.dandelions.R;

import java.util.Arrays;
import java.util.List;

public class PieMenuView extends View {
	

    /**
     * Strings sent to the listener; their count sets how many slices are drawn and which touch
     * indexes are accepted.
     */
    private List<String> options;
    Bitmap bitmap;
    private int[] colors;
    float radius;

    private Paint paint;
    private Paint paintText;
    private float centerX;
    private float centerY;
    private float startAngle = 0;
    /**
     * Android angles grow clockwise, so a -90 sweep runs counterclockwise: slice 0 covers the
     * upper-right quarter and slice 1 the upper-left.
     */
    private float sweepAngle = -90;
    private OnOptionSelectedListener listener;

    public PieMenuView(Context context) {
        super(context);
        init();
    }

    public PieMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private String text1;
    private String text2;

    private void init() {
         bitmap=BitmapFactory.decodeResource(getResources(),R.mipmap.check_yes);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintText=new Paint(Paint.ANTI_ALIAS_FLAG);
        paintText.setColor(0xFF373030);
        paintText.setTextAlign(Paint.Align.CENTER);
        paintText.setTextSize(33);
        colors = new int[]{0xFFF2F1F1, 0xFFF2F1F1,0xFF0000FF};
        options = Arrays.asList("Option 1", "Option 2");
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2.0F;
        centerY = h / 2.0F;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        radius = Math.min(width, height) / 1.5F;
        for (int i = 0; i < options.size(); i++) {
            paint.setColor(colors[i % colors.length]);
            // The bounding box is centred on the bottom edge, so only the upper half of the pie
            // shows inside the view.
            RectF rectF = new RectF(width / 2 - radius, height  - radius, width / 2 + radius, height + radius);
            canvas.drawArc(rectF, startAngle + i * sweepAngle, sweepAngle, true, paint);
        }
     double angle=Math.PI /4 ;
   Math.cos(angle);
   Math.sin(angle);
        float   pic_heigh=100;
        // For a 1080×600 view: radius 400, startY 300, left_startX 304, right_startX 704.
        float startY=(float)(height-radius+pic_heigh);
        // the bitmaps sit at a fixed fraction of the radius on each side of the centre
        float  left_startX=(float)(width/2-radius+radius*0.41F);
        float  right_startX=(width/2+radius*0.41F);

        text1="发帖子";
        text2="发悬赏";

        canvas.drawBitmap(bitmap,left_startX,startY,paint);
        canvas.drawBitmap(bitmap,right_startX,startY,paint);

        float   offset=30.0f;
        float top=paint.descent();
        float bottom=paint.ascent();
        // paintText is centre-aligned, so each label is centred 30 px right of its bitmap's left
        // edge, with its baseline 100 px below the bitmap's top.
        canvas.drawText(text1, 0,text1.length(), left_startX+offset, startY+pic_heigh, paintText);
        canvas.drawText(text2, 0,text2.length(), right_startX+offset, startY+pic_heigh, paintText);



    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the press is handled here; returning true claims the gesture, and later events go
        // to the default handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();
            float angle = calculateAngle(x, y);
            // Dividing by the negative sweep maps 0–89.9° to index 0 and 90–179.9° to index 1. For
            // example, a tap 200 px right of and above the centre gives 45°, then -0.5, then index
            // 0.
            int index = Math.abs((int) (angle / sweepAngle));

            // Out-of-range indexes are dropped without a callback, such as 4 from the 360 returned
            // for a tap outside the pie.
            if (listener != null && index < options.size()) {
                listener.onOptionSelected(options.get(index), index);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    private float calculateAngle(float x, float y) {
        int width = getWidth();
        int height = getHeight();
        float radius = Math.min(width, height) / 1.5F;
        float centerX = width / 2;
        float centerY = height;
        // Taps beyond the pie map past the last slice.
        if (Math.hypot(x - centerX, y - centerY) > radius) {
            return 360;
        }
        double angle = Math.atan2(centerY - y, x - centerX);
        // atan2 returns values in (-π, π]; shifting negatives gives [0, 2π), growing
        // counterclockwise because the y difference is flipped.
        if (angle < 0) {
            angle += 2 * Math.PI;
        }
        return (float) (angle / Math.PI * 180);
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnOptionSelectedListener {
        void onOptionSelected(String option, int index);
    }
}
