/*
 * Animation that rotates a view about its own center while moving it between two absolute offsets.
 * initialize() resolves the start and end positions and the pivot into pixels from the view size.
 * applyTransformation() then builds each frame's matrix from those values, so it depends on the
 * framework having initialized the animation first.
 */
package com.cyvimex.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class PivotRotateAnimation extends Animation {
    private float startX , toX , toY;
    private int fromXType = ABSOLUTE;
    private int toXType = ABSOLUTE;
    private int fromYType = ABSOLUTE;
    private int toYType = ABSOLUTE;
    private float fromXValue = 0.0f;
    private float toXValue = 0.0f;
    private float fromYValue = 0.0f;
    private float toYValue = 0.0f;
    private float pivotX;
    private float pivotY;
    private float startY;
    private int pivotXType = ABSOLUTE;
    private int pivotYType = ABSOLUTE;
    private float pivotXValue = 0.0f;
    private float pivotYValue = 0.0f;
    private float fromDegrees;
    private float toDegrees;

    public PivotRotateAnimation(float x1, float x2, float y1, float y2,float fromDegrees, float toDegrees) {
        this.fromXValue = x1;
        this.toXValue = x2;
        this.fromYValue = y1;
        this.toYValue = y2;

        fromXType = ABSOLUTE;
        toXType = ABSOLUTE;
        fromYType = ABSOLUTE;
        toYType = ABSOLUTE;
        /**
         * 起始角度
         */
        this.fromDegrees = fromDegrees;
        /**
         * 结束角度
         */
        this.toDegrees = toDegrees;
        /**
         * 旋转点，比例取中点
         */
        pivotXValue = 0.5f;
        pivotXType = RELATIVE_TO_SELF;

        pivotYValue = 0.5f;
        pivotYType = RELATIVE_TO_SELF;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // A linear blend of the two angles; for example, 0 to 180 at interpolatedTime 0.5 gives
        // 90.
        float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);

        float tempX = startX;
        float tempY = startY;
        // The pivot is always half the view size, so it is zero only for an empty view. In that
        // case, rotating without a pivot is the same as rotating about the origin.
        if(pivotX == 0.0f && pivotY == 0.0f) {
            t.getMatrix().setRotate(degrees);
        }else{
            t.getMatrix().setRotate(degrees,pivotX, pivotY);
        }

        if (startX != toX) {
            tempX += (toX - startX) * interpolatedTime;
        }
        if (startY != toY) {
            tempY += (toY - startY) * interpolatedTime;
        }
        // The translation is post-applied, so the offset moves the rotated view in parent
        // coordinates. For example, moving from (0,0) to (200,-100) at time 0.25 gives (50,-25).
        t.getMatrix().postTranslate(tempX,tempY);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        startX = resolveSize(fromXType, fromXValue, width, parentWidth);
        toX = resolveSize(toXType, toXValue, width, parentWidth);
        startY = resolveSize(fromYType, fromYValue, height, parentHeight);
        toY = resolveSize(toYType, toYValue, height, parentHeight);
        // RELATIVE_TO_SELF with 0.5 resolves to half the view size, so a 100 by 60 view gives
        // pivot (50,30). The offsets are ABSOLUTE and stay as passed.
        pivotX = resolveSize(pivotXType, pivotXValue, width, parentWidth);
        pivotY = resolveSize(pivotYType, pivotYValue, height, parentHeight);
    }
}
