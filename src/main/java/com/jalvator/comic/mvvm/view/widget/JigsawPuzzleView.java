/*
 * Clips the image view to a jigsaw-piece outline, rotated by -30 degrees, and strokes that outline
 * over the image. The constructor reads the corner radii and sets up the paint. onSizeChanged
 * derives viewSize and padding from the width. draw rebuilds the outline from those values on
 * every frame, so the clip and the border always share one path.
 */
package com.jalvator.comic.mvvm.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.melvitix.tools.R;

/**
 * 功能：将 imageView 裁剪成拼图块的形状并绘制描边
 */
@SuppressLint("DrawAllocation")
public final class JigsawPuzzleView extends AppCompatImageView {
    // 描边的宽度(默认8dp)
    public float strokeWidth = (float) (1 * 8.0 * Resources.getSystem().getDisplayMetrics().density);
    // 裁剪路径
    public final Path path = new Path();
    // 边距(默认10dp)
    public float padding = (float) (1 * 10.0 * Resources.getSystem().getDisplayMetrics().density);
    // VIEW的尺寸
    public float viewSize;

    // 描边画笔
    public final Paint paint = new Paint();

    // 默认四个角的角度
    public final float[] cornerRadii = {
            0F,0F,0F,0F,0F,0F,0F,0F
    };
    // 记录各个角的角度
    public float cornerTopLeft;
    public float cornerTopRight;
    public float cornerBottomLeft;
    public float cornerBottomRight;

    public JigsawPuzzleView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);

        // 读取配置
        final TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.JigsawPuzzleView);
        // 默认四个角的取值
        final float cornerTop = typedArray.getDimension(R.styleable.JigsawPuzzleView_cornerTop,0F);
        // Each corner falls back to cornerTop, which itself defaults to 0, so setting only
        // cornerTop rounds all four corners alike.
        cornerTopLeft = typedArray.getDimension(R.styleable.JigsawPuzzleView_cornerTopLeft,cornerTop);
        cornerTopRight = typedArray.getDimension(R.styleable.JigsawPuzzleView_cornerTopRight,cornerTop);
        cornerBottomLeft = typedArray.getDimension(R.styleable.JigsawPuzzleView_cornerBottomLeft,cornerTop);
        cornerBottomRight = typedArray.getDimension(R.styleable.JigsawPuzzleView_cornerBottomRight,cornerTop);
        typedArray.recycle();

        final float topLeft = cornerTopLeft;
        final float topRight = cornerTopRight;
        final float bottomRight = cornerBottomRight;
        final float bottomLeft = cornerBottomLeft;
        // Path.addRoundRect reads this array as x/y radius pairs for the top-left, top-right,
        // bottom-right and bottom-left corners, so each value is written twice to give circular
        // corners.
        cornerRadii[0] = topLeft;
        cornerRadii[1] = topLeft;
        cornerRadii[2] = topRight;
        cornerRadii[3] = topRight;
        cornerRadii[4] = bottomRight;
        cornerRadii[5] = bottomRight;
        cornerRadii[6] = bottomLeft;
        cornerRadii[7] = bottomLeft;

        // The width is copied into the paint only here, so changing the strokeWidth field later
        // does not change the border.
        paint.setStrokeWidth(strokeWidth);
        //设置图形为空心，只绘制边框
        paint.setStyle(Paint.Style.STROKE);
        // 设置连接处为圆角
        paint.setStrokeJoin(Paint.Join.ROUND);

        paint.setAntiAlias(true);

    }

    @Override
    public void draw(Canvas canvas) {
        if(canvas != null){
            // 清理状态
            path.reset();
            // 从外绘制圆角矩形
            path.addRoundRect(new RectF(padding,padding,viewSize - padding,viewSize - padding),cornerRadii,Path.Direction.CW);
            // temp is the same object as path, so the boolean ops and the rotation below change
            // path itself, and drawPath later strokes that final shape.
            Path temp = path;
            // 从内绘制耳朵
            Path earPath = new Path();
            // For a 200px view, padding is about 26.8 and the rect side about 146.4, so this
            // circle of radius 36.6, centred on the top edge, cuts a notch into the rect.
            earPath.addCircle(viewSize / 2,padding, ((viewSize - (2 * padding)) / 2) / 2, Path.Direction.CW);
            // 差集 earPath 使得耳朵镂空
            temp.op(temp,earPath, Path.Op.DIFFERENCE);
            // 绘制凸出的圆形部分
            Path cornerCirclePath = new Path();
            // For the same 200px view, the bump has radius about 40.7 and its centre x is about
            // 159.8, so it pokes out past the rect's right edge at mid-height.
            cornerCirclePath.addCircle(viewSize - (1.5F * padding),viewSize / 2,((viewSize - (2 * padding)) / 2) / 1.8F, Path.Direction.CW);
            // 并集，加入凸出部分
            temp.op(temp,cornerCirclePath, Path.Op.UNION);

            // 绕中心旋转 -30 度
            Matrix matrix = new Matrix();
            matrix.postRotate(-30,viewSize / 2,viewSize / 2);
            temp.transform(matrix);
            // 裁剪
            canvas.clipPath(temp);
        }

        // 绘制图片
        super.draw(canvas);

        // The clip set above is still in force, so the stroke only shows inside the piece's
        // outline.
        if(canvas != null){
            // 绘制描边
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 只支持正方形，仅使用宽度
        viewSize = w;
        // padding = w - sqrt(w² - (w/2)²), where w/2 is integer division; for w = 200 that is 200
        // - sqrt(30000) ≈ 26.8, about 13.4% of the side.
        padding = (float) (viewSize - Math.sqrt(Math.pow(w,2) - Math.pow(w / 2,2)));
    }

}
