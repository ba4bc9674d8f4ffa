/*
 * Drives the animated wallpaper as a Runnable that reposts itself on a Handler: each run moves the
 * sprites, draws one frame and advances the sprite animation. The constructor must call
 * loadBitmaps before initElements, because initElements reads strip widths and pairs each item
 * with the bitmap at the same index. Sprites from element/left move right and those from
 * element/right move left, and each wraps back with a new random height and speed. The scroll
 * comes from ElementConfig.LAST_POSITION, a fraction of the screen width.
 */
package com.fendetra.element.g;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.fendetra.element.dao.ElementFactory;
import com.fendetra.element.dao.ElementItem;
import com.fendetra.freedomofthefish.R;

import java.util.ArrayList;
import java.util.List;

public class ElementRenderer implements Runnable {
    /**
     * Index of the background shown now; drawFrame reloads the picture when
     * ElementConfig.pictureIndex differs from it.
     */
    public int currentPicture;
    /**
     * The last scroll position that fit inside the picture; drawFrame restores LAST_POSITION to it
     * when a new value overshoots.
     */
    public float offset;
    private List<Bitmap> leftBitmaps;
    private String[] leftNames;
    private String[] rightNames;
    private List<Bitmap> rightBitmaps;
    private int sizeOfOneItem;
    private int step;
    private int tick;
    public boolean mIsRunning = true;
    private Bitmap picture = null;
    /**
     * getFrameBitmap scales a frame only when the size preference differs from this value.
     */
    private float scaleOld = 1.0f;
    private List<ElementItem> wallpaperElementsLeft = new ArrayList<>();
    private List<ElementItem> wallpaperElementsRight = new ArrayList<>();
    private Context context;
    private SurfaceHolder holder;
    private Handler mHandler;
    public SharedPreferences sp;
    private BroadcastReceiver turnScreenOffReceiver = new ScreenOffReceiver(this);
    private int pictureWidth;

    public ElementRenderer(Context context, SurfaceHolder holder, Handler handler) {
        this.context = context;
        this.holder = holder;
        this.mHandler = handler;
        this.sp = context.getSharedPreferences("setinfo", Context.MODE_PRIVATE);
        if (ScreenInfo.width == 0 || ScreenInfo.height == 0) {
            ScreenInfo.init(context);
        }
        loadBitmaps();
        initElements();
        registerScreenOffReceiver();
    }

    // Cuts the current animation frame out of a horizontal sprite strip and scales it if needed.
    private Bitmap getFrameBitmap(Bitmap bitmap, float scale) {
        // For a 400-pixel strip with 4 frames and step 2, the frame starts at x 200 and is 100
        // pixels wide.
        Bitmap frame = Bitmap.createBitmap(bitmap, (this.step * bitmap.getWidth()) / this.sizeOfOneItem, 0, bitmap.getWidth() / this.sizeOfOneItem, bitmap.getHeight());
        return scale != this.scaleOld ? BitmapUtils.scaleBitmap(frame, scale) : frame;
    }

    private void clearCanvas(Canvas canvas) {
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPaint(paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
    }

    private void drawWallpaperElements(Canvas canvas) {
        float size = this.sp.getFloat("size", 1.0f);
        // Bitmap i is drawn at item i of the matching list, so the bitmap and item lists must keep
        // the same length and order.
        for (int i = 0; i < this.leftBitmaps.size(); i++) {
            Bitmap bitmap = getFrameBitmap(this.leftBitmaps.get(i), size);
            float left = this.wallpaperElementsLeft.get(i).getX();
            // Adding the scroll offset to x cancels the canvas translation when the ScaledScreen
            // and ScreenInfo widths match, so sprites hold their screen position while the
            // background scrolls.
            canvas.drawBitmap(bitmap, left + (((float) ScaledScreen.width) * ElementConfig.LAST_POSITION), this.wallpaperElementsLeft.get(i).getY(), null);
        }
        for (int i = 0; i < this.rightBitmaps.size(); i++) {
            Bitmap bitmap = getFrameBitmap(this.rightBitmaps.get(i), size);
            float left = this.wallpaperElementsRight.get(i).getX();
            canvas.drawBitmap(bitmap, left + (((float) ScaledScreen.width) * ElementConfig.LAST_POSITION), this.wallpaperElementsRight.get(i).getY(), null);
        }
    }

    private void loadBitmaps() {
        // The frame count comes from a string resource and must parse as an integer.
        this.sizeOfOneItem = Integer.parseInt(this.context.getString(R.string.element_item_num));
        this.picture = BitmapCache.getInstance().getPicture(this.context, 0);
        this.pictureWidth = this.picture.getWidth();
        this.leftNames = AssetUtils.listAssets(this.context, "element/left");
        this.rightNames = AssetUtils.listAssets(this.context, "element/right");
        this.leftBitmaps = new ArrayList<>(this.leftNames.length);
        this.rightBitmaps = new ArrayList<>(this.rightNames.length);
        for (int i = 0; i < this.leftNames.length; i++) {
            this.leftBitmaps.add(AssetUtils.loadAssetBitmap(this.context, this.leftNames[i], "element/left"));
        }
        for (int i = 0; i < this.rightNames.length; i++) {
            this.rightBitmaps.add(AssetUtils.loadAssetBitmap(this.context, this.rightNames[i], "element/right"));
        }
    }

    private void updateWallpaperElements() {
        for (int i = 0; i < this.wallpaperElementsLeft.size(); i++) {
            this.wallpaperElementsLeft.get(i).setX(this.wallpaperElementsLeft.get(i).getX() + this.wallpaperElementsLeft.get(i).getSpeed());
            // With a 1080-pixel screen and speed 5, an item at x 1078 moves to 1083, passes the
            // edge and restarts one width left of zero.
            if (this.wallpaperElementsLeft.get(i).getX() > ScaledScreen.width) {
                this.wallpaperElementsLeft.get(i).setX(-this.wallpaperElementsLeft.get(i).getWidth());
                this.wallpaperElementsLeft.get(i).setY(ElementFactory.randomHeight());
                this.wallpaperElementsLeft.get(i).setSpeed(ElementConfig.elementSpeeds[ElementFactory.randomIndex(ElementConfig.elementSpeeds.length)]);
            }
        }
        for (int i = 0; i < this.wallpaperElementsRight.size(); i++) {
            this.wallpaperElementsRight.get(i).setX(this.wallpaperElementsRight.get(i).getX() - this.wallpaperElementsRight.get(i).getSpeed());
            // Items moving left wrap only once they are fully past the left edge, then restart at
            // the right edge.
            if (this.wallpaperElementsRight.get(i).getX() < -this.wallpaperElementsRight.get(i).getWidth()) {
                this.wallpaperElementsRight.get(i).setX(ScaledScreen.width);
                this.wallpaperElementsRight.get(i).setY(ElementFactory.randomHeight());
                this.wallpaperElementsRight.get(i).setSpeed(ElementConfig.elementSpeeds[ElementFactory.randomIndex(ElementConfig.elementSpeeds.length)]);
            }
        }
    }

    public void registerScreenOffReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        this.context.registerReceiver(this.turnScreenOffReceiver, filter);
    }

    public void setRunning(boolean running) {
        // False stops the loop after the current frame, since drawFrame reposts only while this is
        // true.
        this.mIsRunning = running;
    }

    public void unregisterScreenOffReceiver() {
        if (this.turnScreenOffReceiver != null) {
            this.context.unregisterReceiver(this.turnScreenOffReceiver);
        }
    }

    public void initElements() {
        for (int i = 0; i < this.leftBitmaps.size(); i++) {
            // Side 4 starts left items off the left edge and side 3 starts right items at the
            // right edge; the width is one frame, for example 400 / 4 = 100.
            this.wallpaperElementsLeft.add(ElementFactory.createElement(4, i, this.leftBitmaps.get(i).getWidth() / (float) this.sizeOfOneItem));
        }
        for (int i = 0; i < this.rightBitmaps.size(); i++) {
            this.wallpaperElementsRight.add(ElementFactory.createElement(3, i, this.rightBitmaps.get(i).getWidth() / (float) this.sizeOfOneItem));
        }
    }

    public void drawFrame() {
        Canvas canvas = this.holder.lockCanvas();
        // The scroll is accepted while the visible window still fits inside the picture: with a
        // 1080-pixel screen and a 2160-pixel picture, 1.0 gives 2160 and is kept, while 1.5 gives
        // 2700 and falls back to offset.
        if (((float) ScreenInfo.width) * (ElementConfig.LAST_POSITION + 1.0f) <= ((float) this.pictureWidth)) {
            this.offset = ElementConfig.LAST_POSITION;
        } else {
            ElementConfig.LAST_POSITION = this.offset;
            if (((float) ScaledScreen.width) * (ElementConfig.LAST_POSITION + 1.0f) > ((float) this.pictureWidth)) {
                ElementConfig.LAST_POSITION = 0.0f;
            }
        }
        // lockCanvas returns null when the surface is not ready; the frame is then skipped, but
        // the loop still reposts.
        if (canvas != null) {
            canvas.translate(-(ElementConfig.LAST_POSITION * ((float) ScreenInfo.width)), 0.0f);
            clearCanvas(canvas);
            if (this.currentPicture != ElementConfig.pictureIndex) {
                this.currentPicture = ElementConfig.pictureIndex;
                this.picture = null;
                this.picture = BitmapCache.getInstance().getPicture(this.context, this.currentPicture);
            }
            canvas.drawBitmap(this.picture, 0.0f, 0.0f, null);
            drawWallpaperElements(canvas);
            this.holder.unlockCanvasAndPost(canvas);
        }
        if (this.mIsRunning) {
            // SLEEP_TIME is in milliseconds, so the default of 10 allows at most about 100 frames
            // a second.
            this.mHandler.postDelayed(this, (long) ElementConfig.SLEEP_TIME);
        }
    }

    @Override
    public void run() {
        updateWallpaperElements();
        drawFrame();
        this.tick++;
        // The sprite frame advances every fourth tick and wraps, so a 4-frame strip cycles through
        // all its frames every 16 runs.
        if (this.tick % 4 == 0) {
            this.step++;
        }
        if (this.step > this.sizeOfOneItem - 1) {
            this.step = 0;
        }
    }
}
