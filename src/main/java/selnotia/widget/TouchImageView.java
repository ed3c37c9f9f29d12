/*
 * An ImageView that the user can drag with one finger and pinch to zoom, moved and resized by
 * setting its frame directly. onTouchEvent tracks a mode of none, drag or zoom. A down event
 * starts a drag, and a second pointer far enough from the first switches to zoom. An up event
 * snaps the image back inside the screen, grows it to fill the width, and animates the jump.
 * Horizontal moves go through guardedLayout, which defers to an optional ToggleControl unless the
 * image overflows both screen edges.
 */
package selnotia.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import selnotia.util.ScreenUtil;

public class TouchImageView extends ImageView {
    public static String logTag = "TouchImageView-TAG";
    
    protected Context context = null;
    
    private int lastRawX;
    private int lastRawY;
    /**
     * The pointer's distance from the view's left and top at touch-down, kept so the view holds
     * its grab point while dragged.
     */
    private int offsetX;
    private int offsetY;
    /**
     * Bounds for snapping and centering; a zero passed to the constructor means ScreenUtil's
     * values are used instead.
     */
    private int screenWidth;
    private int screenHeight;
    
    private float startSpacing;
    private float currentSpacing;
    
    private int touchMode = 0; //0:NONE 1:DRAG 2:ZOOM
    private TranslateAnimation translateAnimation; 
    
    /**
     * On each zoom step, every side moves by this fraction of the current width or height, so one
     * step changes the width by 8%.
     */
    public final float zoomStep = 0.04f;
    
    public TouchImageView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        
        this.context = null;
        touchEnabled = true;
        toggleControl = null;
        
        initScreenSize(context, 0, 0);
    }
    
    public TouchImageView(Context context, int screenWidth, int screenHeight){
        super(context);
        
        this.context = null;
        touchEnabled = true;
        toggleControl = null;
        
        initScreenSize(context, screenWidth, screenHeight);
    }

    public TouchImageView(Context context) {
        super(context);
        
        this.context = null;
        touchEnabled = true;
        toggleControl = null;
        
        initScreenSize(context, 0, 0);
    }
    
    public TouchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initScreenSize(context, 0, 0);
    }
    
    /**
     * 多点触摸
     * 计算前两个触点间的距离
     */ 
    private static float spacing(MotionEvent event) { 
        // Needs at least two pointers. The callers get here only after a second pointer is down or
        // when the pointer count is 2.
        float x = event.getX(0) - event.getX(1); 
        float y = event.getY(0) - event.getY(1); 
        
        return FloatMath.sqrt(x * x + y * y); 
    } 
    
    
    /**
     * Mode 3 pushes every edge outward and mode 4 pulls it inward by sign times the current size:
     * with sign 0.3, a view 1000 wide becomes 1600 or 400 wide. A shrink that would end at the
     * screen width or less fits the view to the screen instead and opens the control; every other
     * zoom closes it.
     */
    private void zoom(float sign, int mode){
    	int newWidth = getWidth() - (int)(2*sign*getWidth());
    	
        if(mode==4 && newWidth <= screenWidth){
            Log.d(logTag, "into small than screenW");
            // The cut is the height share of the excess width. With width 1000, height 800 and
            // screen 720 it is 224, trimmed by 112 at the top and bottom to leave 576, which keeps
            // the aspect ratio.
            int newHeight = (int)((float)(getWidth()-screenWidth)/getWidth() * getHeight());
            setFrame(0, getTop() + newHeight/2, screenWidth, getTop()+getHeight()- newHeight/2);
            
            if(this.toggleControl != null)
            	toggleControl.open();
            
        } else {
        	if(mode==3){
        		setFrame(getLeft() - (int)(getWidth() * sign), getTop() - (int)(getHeight() * sign),
        	            getRight() + (int)(getWidth() * sign), getBottom()+ (int)(getHeight() * sign));
        	}else if(mode==4){
        		setFrame(getLeft() + (int)(getWidth() * sign), getTop() + (int)(getHeight() * sign),
    		            getRight() - (int)(getWidth() * sign), getBottom()- (int)(getHeight() * sign));
        	}
        	
        	if(this.toggleControl != null)
            	toggleControl.close();
        }
        
    }
    
    public final void zoomIn(){
    	zoom(0.3f, 3);
    }
    
    public final void zoomOut(){
    	zoom(0.3f, 4);
    }
    
    ToggleControl toggleControl = null;
    
    // 图片左右都超出屏幕时才移动，否则交给toggleControl处理
    private void guardedLayout(int left, int top, int right, int bottom){
    	if(toggleControl == null) {
    		layout(left, top, right, bottom);
    		return;
    	}
    	
        // With the left edge off screen, the move is applied only if the right edge is also past
        // the screen; otherwise a busy control is opened. With the left edge at zero or more, the
        // view never moves, and an expanded control is opened.
        if(left < 0) {
        	if(right > screenWidth)
        		layout(left, top, right, bottom);
        	else { 
        		if(toggleControl != null && toggleControl.isBusy())
					toggleControl.open();
        	}
        } else{
        	if(toggleControl != null && toggleControl.isExpanded())
        		toggleControl.open();
        }
    }
    
    public final void setToggleControl(ToggleControl toggleControl){
    	this.toggleControl = toggleControl;
    }
    
    public final boolean isWiderThanScreen(){
    	return getWidth() > screenWidth;
    }
    
    boolean touchEnabled = true;
    
    @Override 
    public boolean onTouchEvent(MotionEvent event){
    	// Declining a down event also keeps the rest of that gesture from arriving here.
    	if(touchEnabled == false)
    		return false;
    	
        switch(event.getAction() & MotionEvent.ACTION_MASK){ 
            case MotionEvent.ACTION_DOWN:
                { 
                    touchMode = 1; 
                    lastRawX = (int)event.getRawX(); 
                    lastRawY = (int)event.getRawY(); 
                    
                    offsetX = lastRawX - getLeft(); 
                    offsetY = lastRawY- getTop(); 
                    
                    if(event.getPointerCount() == 2) //  如果有两个触点被按下
                        startSpacing = spacing(event); //  计算两个触点间的距离
                } 
                break; 
                
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any extra pointer ends both drag and zoom until the next down, and moves
                // in between are ignored.
                touchMode = 0; // 禁用touch mode
                break; 
                
            case MotionEvent.ACTION_POINTER_DOWN:
                // Pointers closer together than 10 pixels do not start a pinch, and the drag mode
                // stays.
                if(spacing(event) > 10f){
                    touchMode = 2;
                    startSpacing = spacing(event);
                }
                break;
                
            case MotionEvent.ACTION_UP:
            { 
                int dy;
                
                // A view no taller than the screen is centered. A taller one is pulled so that no
                // gap shows: with screen 800, height 1000 and top -300, dv is -100, so the view
                // moves to top -200 and dy becomes -100.
                if(getHeight() <= screenHeight) { 
                    int centerY = (int)((screenHeight - getHeight())/2.0);
                    dy = getTop()-centerY;
                    layout(getLeft(), centerY, getRight(), centerY+getHeight());
                } else {
                    dy = getTop();
                    int dv = getHeight() - screenHeight + getTop();
                    
                    if(dy > 0)
                        layout(getLeft(), 0, getRight(), 0 + getHeight());
                    else if(dv < 0){
                        layout(getLeft(), screenHeight - getHeight(), getRight(), screenHeight);
                        dy = dv;
                    }
                    else
                        dy = 0; 
                }
                
                int dx;
                
                // The same rule applies horizontally, but centering a narrow view goes through
                // guardedLayout.
                if(getWidth() <= screenWidth) { 
                    int centerX = (int)((screenWidth - getWidth())/2.0);
                    dx = getLeft()-centerX;
                    guardedLayout(centerX, getTop(), centerX+getWidth(), getBottom());
                } else {
                    dx = getLeft();
                    int dv = getWidth() - screenWidth + getLeft();
                    
                    if(dx > 0)
                        layout(0, getTop(), 0 + getWidth(), getBottom());
                    else if(dv < 0){
                        layout(screenWidth - getWidth(), getTop(), screenWidth, getBottom());
                        dx = dv;
                    }
                    else
                        dx = 0; 
                }
                
                // Grows the view in steps until it is at least 100 pixels tall and as wide as the
                // screen, stopping after nine steps.
                int i = 0;
                while((getHeight() < 100 || getWidth() < screenWidth) && ++i < 10){
                    zoom(zoomStep, 3);
                }
                
                if(dx != 0 || dy != 0){ 
                    // The animation starts offset by the jump and slides back to zero over 500 ms,
                    // so the snap looks like a slide from the old position.
                    translateAnimation = new TranslateAnimation(dx, 0, dy, 0); 
                    translateAnimation.setDuration(500); 
                    this.startAnimation(translateAnimation);
                    
                }
                
                touchMode = 0; // 禁用touch mode
                
                break;//拖动弹起来
            }
            
            case MotionEvent.ACTION_MOVE:
                // The view is placed at the previous pointer position minus the grab offset before
                // that position is updated, so each layout lags the pointer by one event.
                if(touchMode == 1){
                	if(lastRawX - offsetX < 0){
                		int newRawX = lastRawX - offsetX;
                		guardedLayout(newRawX, lastRawY - offsetY, newRawX + getWidth(), lastRawY - offsetY + getHeight());
                	}
                	else 
                		guardedLayout(lastRawX - offsetX, lastRawY - offsetY, lastRawX + getWidth() - offsetX, lastRawY - offsetY + getHeight());
                    lastRawX = (int)event.getRawX(); 
                    lastRawY = (int)event.getRawY(); 
                    
                } else if(touchMode ==2){
                    // Each change of more than 5 pixels in pinch distance applies one fixed step
                    // in that direction and resets the baseline, so zoom follows in steps rather
                    // than by ratio. Views 70 pixels wide or less stop reacting.
                    if(spacing(event) > 10f){ 
                        currentSpacing = spacing(event); 
                        float scale = currentSpacing - startSpacing; 
                        
                        // 正负判断是为放大还是缩小 
                        if(scale != 0 && Math.abs(scale)>5 && getWidth()>70){
                            if(scale > 0)
                                zoom(zoomStep,3);
                            else
                                zoom(zoomStep, 4);
                            
                            startSpacing = currentSpacing;
                        }
                    } 
                } 
            default: break;
        }
        
        return true;
    }
    
    /**
     * Padding is cleared so the image fills the frame. Explicit sizes win; zeros fall back to
     * ScreenUtil's fields, and if those are still zero and the context is an Activity, to values
     * measured from it.
     */
    private void initScreenSize(Context ctx, int width, int height){
        this.context = ctx;
        this.setPadding(0, 0, 0, 0);
        
        screenWidth = width;
        screenHeight = height;
        
        if(screenWidth == 0 || screenHeight == 0 )
        {
            screenWidth = ScreenUtil.screenWidth;
            screenHeight = ScreenUtil.screenHeight;
        }
        
        if((screenWidth == 0 || screenHeight == 0) && ctx instanceof Activity)
        {
            screenWidth = ScreenUtil.getScreenWidth((Activity)ctx);
            screenHeight = ScreenUtil.getScreenHeight((Activity)ctx);
        }
    }
    
    /**
     * Snaps the view like touch-up, except that the vertical part always centers, even for a view
     * taller than the screen. It calls layout directly rather than guardedLayout, and the growth
     * loop allows ten steps.
     */
    public final void recenter(){
        int dy = (int)((screenHeight - getHeight())/2.0); 
        int dx = 0;
        
        // The vertical jump is measured before the layout moves the view, so the animation can
        // start from the old position.
        int divY = getTop()-dy;
        
        layout(getLeft(), dy, getRight(), dy+getHeight()); 
        
        if(this.getWidth() <= screenWidth) { 
            int centerX = (int)((screenWidth - getWidth())/2.0); 
            dx = getLeft() - centerX;
        } else {
            dx = getLeft();
            int dv = getWidth() - screenWidth + getLeft();
            
            if(dx > 0)
                layout(0, getTop(), 0 + getWidth(), getBottom());
            else if(dv < 0){
                layout(screenWidth - getWidth(), getTop(), screenWidth, getBottom());
                dx = dv;
            }
            else
                dx = 0;
        }
        
        int i = 0;
        while((getHeight() < 100 || getWidth() < screenWidth) && ++i <= 10){
            zoom(zoomStep, 3);
        }
        
        if(dx != 0 || divY != 0){ 
            translateAnimation = new TranslateAnimation(dx, 0, divY, 0); 
            translateAnimation.setDuration(500); 
            this.startAnimation(translateAnimation);
        }
    }
}
