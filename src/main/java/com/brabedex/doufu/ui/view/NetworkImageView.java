/*
 * An ImageView that loads pictures by URL through ImageManager, can clip itself to a rounded
 * rectangle, and can stretch to the screen width. In round mode, draw stacks two offscreen layers
 * over roundRect: the first gets a white rounded rectangle, the second uses SRC_IN so the image
 * survives only where that shape was painted. roundRect is filled only in onLayout while isRound
 * is true, so setRound must happen before a layout pass. setImageBitmap either crops and zooms by
 * scale, or, in full-screen mode, resizes the layout height to keep the image's aspect ratio.
 */
package com.brabedex.doufu.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brabedex.doufu.R;
import com.brabedex.doufu.util.ImageManager;
import com.brabedex.doufu.util.ScreenUtil2;

import java.util.HashMap;

public class NetworkImageView extends ImageView{

	public static HashMap<String ,Bitmap> caches = new HashMap<String ,Bitmap>();
	private boolean fullScreen = true;
	private boolean isRound = false;

	private final Paint zonePaint = new Paint();
	private final Paint maskPaint = new Paint();
	private final RectF roundRect = new RectF();
	/**
	 * Given in dp and multiplied by density in initLayoutParams, so 90 becomes 180 px at density
	 * 2; setRectAdius stores its argument unscaled, as pixels.
	 */
	private float rect_adius = 90;

	/**
	 * 图片的缩放尺寸
	 */
	private float scale;

	public NetworkImageView(Context context) {
		super(context);
		initLayoutParams();
	}

	public NetworkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.NetWorkImageView);
		// Defaults to stretching when the attribute is absent, unlike the three-argument
		// constructor, which defaults to false.
		fullScreen = a.getBoolean(0,true); //true拉伸
		// This cap is applied only on the super.onMeasure path, which runs when fullScreen is
		// false.
		setMaxHeight(ScreenUtil2.SCREEN_PX_HEIGHT);
		a.recycle();
		initLayoutParams();
	}

	public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.NetWorkImageView);
		fullScreen = a.getBoolean(0,false); //true拉伸
		setMaxHeight(ScreenUtil2.SCREEN_PX_HEIGHT);
		a.recycle();
		initLayoutParams();
	}

	public void setRectAdius(float adius) {
		this.rect_adius = adius;
		invalidate();
	}

	public float getRectAdius() {
		return rect_adius;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Skipped when not round, so roundRect stays empty until a layout happens with isRound
		// already set.
		if(isRound){
			final int w = getWidth();
			final int h = getHeight();
			// 保存当前图片的宽度和高度
			roundRect.set(0, 0, w, h);
		}

	}

	@Override
	public void draw(Canvas canvas) {
		try{
			if(isRound){
				// Saves the current layer, then paints the rounded shape into a new one that acts
				// as the mask.
				canvas.saveLayer(roundRect, zonePaint, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG |
						Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
						| Canvas. CLIP_TO_LAYER_SAVE_FLAG);
				canvas.drawRoundRect(roundRect, rect_adius, rect_adius, zonePaint); //This draws the rounded rect that the bitmap will be masked to
				// The image drawn by super.draw lands in this layer and is composited SRC_IN
				// against the mask when it is restored.
				canvas.saveLayer(roundRect, maskPaint, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG |
						Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
						| Canvas.CLIP_TO_LAYER_SAVE_FLAG);
			}
			super.draw(canvas);
			if(isRound){
				canvas.restore();
			}
		}catch(RuntimeException e){
			// Any runtime exception while drawing abandons the rest of the frame silently.
			return;
		}

	}

	private void initLayoutParams() {
		maskPaint.setAntiAlias(true);
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN)); //Select SRC_IN for the xfermode

		zonePaint.setAntiAlias(true);
		zonePaint.setColor(Color.WHITE);

		float density = getResources().getDisplayMetrics().density;
		rect_adius = rect_adius * density;

		// Params are replaced only when they are already of one of these two types; anything else,
		// including null, is left unchanged.
		ViewGroup.LayoutParams defaultParams = getLayoutParams();
		if(defaultParams instanceof RelativeLayout.LayoutParams){
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			setLayoutParams(layoutParams);
		}
		else if(defaultParams instanceof LinearLayout.LayoutParams){
			LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			setLayoutParams(layoutParams2);
		}

	}


	public void setURL(final String url) {
		try{
			// Null or empty URLs are ignored; loading errors are printed, not rethrown.
			if(!TextUtils.isEmpty(url)){
				ImageManager.displayImage(this, url, 0);
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}



	@Override
	public void setImageBitmap(Bitmap bm) {
		// A positive scale crops, then zooms to screen width by half screen width, and disables
		// the full-screen resize below; a negative scale takes neither path.
		if(scale > 0){
			bm = ImageUtil.cutImage(bm, scale);
			bm = ImageUtil.zoomBitmap(bm, ScreenUtil2.SCREEN_PX_WIDTH, ScreenUtil2.SCREEN_PX_WIDTH / 2);
		}
		super.setImageBitmap(bm);
		if(fullScreen&&scale==0){
			fullScreen();
		}
	}

	/**
	 * 设置imageview的width全屏，height按比率计算了
	 */
	private void fullScreen(){
		if(isFullScreen()){
			// The cast holds because setImageBitmap is the caller, and it has just set a bitmap
			// drawable.
			BitmapDrawable drawable = (BitmapDrawable) getDrawable();
			if(drawable.getIntrinsicWidth()< ScreenUtil2.SCREEN_DP_WIDTH){
				// Example: 1080 px screen, density 3, 200×100 image gives widthScale 1080/600 =
				// 1.8 and new_height 100·3·1.8 = 540.
				float widthScale = ScreenUtil2.SCREEN_PX_WIDTH / (ScreenUtil2.DENSITY * drawable.getIntrinsicWidth());
				int new_height = (int) (drawable.getIntrinsicHeight() * ScreenUtil2.DENSITY * widthScale);
				ViewGroup.LayoutParams defaultParams = getLayoutParams();
				if(defaultParams instanceof RelativeLayout.LayoutParams){
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,new_height);
					setLayoutParams(layoutParams);
				}
				else if(defaultParams instanceof LinearLayout.LayoutParams){
					LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,new_height);
					setLayoutParams(layoutParams2);
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// In full-screen mode the spec sizes are taken as given, ignoring the drawable and the
		// spec mode.
		if(fullScreen)
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
		else
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public boolean isFullScreen() {
		return fullScreen;
	}

	public void setFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen;
	}


	public boolean isRound() {
		return isRound;
	}


	public void setRound(boolean isRound) {
		// Does not invalidate or request layout, so roundRect is set only on the next layout.
		this.isRound = isRound;
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}




}
