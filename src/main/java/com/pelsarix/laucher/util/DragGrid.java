/*
 * Drag-and-drop grid for reordering items across pages. ACTION_DOWN installs a
 * DragLongClickListener, whose long press calls startDrag to hide the cell and float a bitmap copy
 * of it in a WindowManager overlay. Each ACTION_MOVE moves the overlay, turns the page after the
 * finger holds near a side edge, and calls handleDragMove, which asks the DragDataSource to swap
 * or shift items and posts SwapRunnable or MoveRunnable to finish after dropDelay. ACTION_UP or
 * CANCEL drops the item, plays a settle animation and posts DropFinishRunnable, sharing
 * Configure's static flags and page indices with ScrollLayout.
 */
package com.pelsarix.laucher.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import selnotia.pindao.PindaoGridAdapter;
import selnotia.pindao.PindaoItem;
import selnotia.huashuo.R;

public class DragGrid extends GridView {
    public String tag="DragGrid-TAG";

    /**
     * Counts consecutive ACTION_MOVE events spent inside a 40 dp edge zone. More than 10 in a row
     * turns the page.
     */
    int edgeHoldCount=0;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private ImageView dragImageView;
    int hiddenCount=0;
    int lastPosition=-1;
    /**
     * Both delays are in milliseconds. dropDelay (400 ms) is the wait before each posted runnable
     * and is 50 ms longer than animDuration.
     */
    int animDuration=350;

    int dropDelay=400;

    /**
     * originPage is where the dragged item currently lives, and targetPage is the page of the
     * latest swap or shift. SwapRunnable, MoveCallback and DropFinishRunnable copy targetPage into
     * originPage once that change lands.
     */
    int originPage=-1,targetPage=-1;
    /**
     * Becomes true on the first ACTION_MOVE of a drag, once offsetX and offsetY are captured, and
     * is reset on drop.
     */
    boolean hasMoved=false;
    private int lastX=0;
    private int lastY=0;
    /**
     * lastEventTime starts at the press time. It advances only when a move passes handleDragMove's
     * 50 ms gate. eventTime holds the current move's time.
     */
    private long lastEventTime=0;
    private long eventTime=0;
    View dragView;
    Context context=null;

    DragDataSource dataSource;
    protected int numColumns;
    private PageListener pageListener;
    boolean locked=false;
    Animation dragAnimation;
    public DragGrid(Context context) { super(context); this.context=context;}

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs); this.context=context;
    }

    /**
     * Settle animation for the dropped cell. It holds the cell dx cell widths sideways and 10% of
     * its height up, while the cell fades from 0.1 to full alpha and shrinks from 1.2x to normal
     * size about its top-left corner.
     */
    private Animation createSwapAnimation(float dx){
        AnimationSet animationSet=new AnimationSet(true);
        //平移动画
        TranslateAnimation translateAnimation=new TranslateAnimation(Animation.RELATIVE_TO_SELF, dx ,Animation.RELATIVE_TO_SELF, dx ,Animation.RELATIVE_TO_SELF, -0.1F ,Animation.RELATIVE_TO_SELF, -0.1F);
        //设置是否在动画结束后保持最后的位移状态
        translateAnimation.setFillAfter(true);
        //设置动画运行时间
        translateAnimation.setDuration(animDuration);


        //透明度动画
        AlphaAnimation alphaAnimation=new AlphaAnimation(0.1F,1.0F);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setDuration(animDuration);

        //缩放动画
        ScaleAnimation scaleAnimation=new ScaleAnimation(1.2F,1.0F,1.2F,1.0F);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(animDuration);

        //添加到animationSet；
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);

        return animationSet;
    }
    /**
     * Slides a view from its place by dx cell widths and dy cell heights, measured relative to its
     * own size. Fill-after keeps the view shifted once the animation ends.
     */
    private Animation createTranslateAnimation(float dx,float dy){
        //平移动画
        TranslateAnimation translateAnimation=new TranslateAnimation( Animation.RELATIVE_TO_SELF, 0.0F ,Animation.RELATIVE_TO_SELF, dx , Animation.RELATIVE_TO_SELF, 0.0F ,Animation.RELATIVE_TO_SELF, dy);
        //设置是否在动画结束后保持最后的位移状态
        translateAnimation.setFillAfter(true);
        //设置动画运行时间
        translateAnimation.setDuration(animDuration);

        return translateAnimation;
    }

    /**
     * Takes the floating drag image out of the window. With no image present nothing happens, so
     * startDrag can call this to clear a leftover overlay.
     */
    private void removeDragView(){
        if (dragImageView!= null){
            windowManager.removeView(dragImageView);
            dragImageView = null;
        }
    }

    /**
     * 滑动时触发函数
     * @param x x坐标
     * @param y y坐标
     */
    private  synchronized void  handleDragMove(int x, int y) {
        int tempPosition;
        // Ignores a move while a swap is pending, while isDeleteDark is set, or within 50 ms of
        // the last handled move. In those cases lastX, lastY and lastEventTime stay unchanged.
        if(Configure.isSwapping||Configure.isDeleteDark|| eventTime -lastEventTime <50)
            return;
        // Speed in pixels per millisecond along each axis; the 50 ms gate above keeps the divisor
        // at least 50. Example: 12 px in 60 ms gives 0.2 and is handled, while 40 px in 50 ms
        // gives 0.8 and is skipped by the 0.5 limit below.
        double xV= ((double)Math.abs(x-lastX))/ Math.abs(eventTime -lastEventTime);
        double yV=((double)Math.abs(y-lastY))/ Math.abs(eventTime -lastEventTime);

        // The sample is recorded before the speed check, so a fast move still becomes the baseline
        // for the next one.
        lastX=x;lastY=y;
        lastEventTime= eventTime;
        Log.d(tag, "xV:"+xV+" yV:"+yV+" sum:"+(xV+yV)+"  x:"+x+" lastX:"+lastX+" y:"+y+" lastY:"+lastY);
        if(xV+yV>0.5)return; //速度太快，不处理

        int newDropPosition=-1;
        // This grid keeps receiving the gesture after pages turn, so its x grows by screenWidth
        // for each page turned. Subtracting moveCount widths maps the finger onto the same cell
        // slot of the visible page.
        tempPosition= pointToPosition(x-moveCount* Configure.screenWidth, y);
        // A point off every cell, or on a cell at or past getCount(), behaves differently by page.
        // On the item's own page it keeps the item in place (dropPosition = dragPosition). On
        // another page it yields -1, so no swap happens.
        if (tempPosition != AdapterView.INVALID_POSITION&& tempPosition <dataSource.getCount()) {
            newDropPosition=tempPosition;
        }else if(Configure.currentPage - originPage == 0){
            newDropPosition=dragPosition;
        }
        dropPosition=newDropPosition;

        // isSwapping stays set until SwapRunnable or MoveCallback runs, which holds off further
        // moves until the data and dragPosition agree again.
        if (dropPosition!=dragPosition&&dropPosition>=0){
            PindaoGridAdapter adapter=dataSource.getPageAdapter(Configure.currentPage);
            Configure.isSwapping=true;
            targetPage= Configure.currentPage;

            Log.d(tag, "moveNum:"+moveCount+"\thaveValCount:"+dataSource.getCount()+"\tdropPosition:"+ dropPosition +"\tdragPosition:" + dragPosition+"\ttempPosition:"+ tempPosition);

            // Crossing pages: the data source shifts items by the page offset, which is positive
            // when the item goes to a later page. MoveRunnable then runs the cross-page animation
            // after dropDelay.
            if(originPage!= targetPage){
                dataSource.shiftItems(targetPage-originPage, dropPosition);
                new Handler().postDelayed(new MoveRunnable(this), dropDelay);
            }else{
                // Same page: the data source swaps now, and SwapRunnable moves the item in this
                // page's adapter after dropDelay.
                dataSource.swapItems(dragPosition,dropPosition);
                new Handler().postDelayed(new SwapRunnable(this, adapter), dropDelay);
            }
        }
    }

    /**
     * Animates a run of cells one slot along. For deltaV > 0 it walks from start down to 0, moving
     * each visible cell one slot earlier. For deltaV < 0 it walks from start up to the first empty
     * index, moving each cell one slot later.
     */
    public final void animateItems(int deltaV, int start){
        int dx=0,dy=0;
        int step=deltaV>0?-1:1;
        PindaoGridAdapter adapter=(PindaoGridAdapter) getAdapter();

        boolean isIncrease=deltaV<0;
        View v;
        int endPosition=start;
        // lastIndex is read once, while the loop bound re-reads findFirstEmptyIndex on every pass.
        int lastIndex=adapter.findFirstEmptyIndex();

        while(((endPosition<=((PindaoGridAdapter) getAdapter()).findFirstEmptyIndex() && isIncrease)
                ||( endPosition>=0 && !isIncrease))){

            // Positions are adapter indices, so subtracting the first visible position gives the
            // child index. Off-screen cells come back null and are skipped.
            v=getChildAt(endPosition - getFirstVisiblePosition());
            if(v!=null){
                int toPosition=endPosition+step;

                Log.d(tag,"toView.x:"+v.getLeft());

                //fix x
                dx=(toPosition+numColumns)%numColumns-(endPosition+numColumns)%numColumns;
                //fix y;
                dy=isIncrease? toPosition/ numColumns -endPosition/ numColumns :-(endPosition/ numColumns -toPosition/ numColumns);

                //fix first
                if(toPosition<0){
                    // A cell moving off the front (toPosition -1) slides one width left on its own
                    // row.
                    dy=0;dx=-1;
                }

                //fix last
                if(toPosition>=lastIndex){
                    // A target at or past the first empty index slides one width right on its own
                    // row. This check comes second, so it wins when both apply.
                    dy=0;dx=1;
                }
                v.startAnimation(createTranslateAnimation(dx,dy));

            }

            // endPosition advances even for off-screen cells, so null children do not stall the
            // walk.
            endPosition=endPosition +step;
        }
    }

    int dragPosition;
    int dropPosition;
    /**
     * Pages turned during this drag, counted from the origin page: +1 for each turn right and -1
     * for each turn left. Touch x is offset by this many screen widths, and the count resets to 0
     * on drop.
     */
    int moveCount; //可左右滑动的次数

    /**
     * 创建拖动图像
     * @param x x坐标
     * @param y y坐标
     * @param downTime 按下的时间
     * @param position 拖动的位置
     */
    final void startDrag(int x, int y, long downTime, int position) {
        // Starts from the press captured at ACTION_DOWN. Both positions begin at the pressed cell
        // and both pages at the current page, and handleDragMove's timing starts from the press
        // time.
        downX=x;downY=y;dropPosition=dragPosition=position;
        originPage= Configure.currentPage; targetPage= Configure.currentPage;
        lastEventTime=downTime;
        // The data source hides the item on the current page, and the floating overlay stands in
        // for it while dragging.
        dataSource.setHidden(Configure.currentPage,dragPosition,true);
        if (dragPosition == -1){
            Toast.makeText(context, "dragPosition:"+dragPosition+" invalid!", Toast.LENGTH_SHORT).show();
        }else{
         //获取当前位置的itemView,以全屏缓存的方式画进Bitmap
            dragView = getChildAt(dragPosition
                    - getFirstVisiblePosition());

            Log.d(tag,"dragPosition:"+dragPosition+"\tgetFirstVisiblePosition:"+getFirstVisiblePosition());

            // Drops any stale cache so the snapshot shows the cell as drawn now, on the drag
            // background colour.
            dragView.destroyDrawingCache();
            dragView.setDrawingCacheEnabled(true);
            dragView.setDrawingCacheBackgroundColor(0xFF6DB7ED);
            Bitmap bm=Bitmap.createBitmap(dragView.getDrawingCache());

            int paddingPX= 8;
            // Crops 8 px from each side, so a 200×240 cell becomes a 184×224 image taken from (8,
            // 8). The cell must be wider and taller than 16 px, or createBitmap throws.
            bm=Bitmap.createBitmap(bm,paddingPX,paddingPX,bm.getWidth()-paddingPX *2,bm.getHeight()- paddingPX *2);


            windowManager=(WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
            // The cell plays the out animation and is then set GONE, leaving its slot empty while
            // the overlay moves.
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.out);
            anim.setAnimationListener(new DragAnimationListener(this));
            dragView.startAnimation(anim);

            dragView.setVisibility(View.GONE);
            // Clears any overlay left from an earlier drag before the new one is added.
            removeDragView();

            // Overlay window positioned from its top-left corner, 80% opaque and sized to the
            // cropped image.
            layoutParams = new WindowManager.LayoutParams();
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParams.x = dragView.getLeft();
            // This evaluates to the vertical middle of dragView.
            layoutParams.y = dragView.getTop() + (dragView.getBottom() - dragView.getTop())/2;
            layoutParams.alpha = 0.8f;
            layoutParams.height=WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.width=WindowManager.LayoutParams.WRAP_CONTENT;

            dragImageView = new ImageView(getContext());
            dragImageView.setImageBitmap(bm);
            windowManager.addView(dragImageView, layoutParams);
            dragImageView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.del_done));
        }

    }

    /**
     * Must be set before any touch reaches the grid. The long-click listener and the move and drop
     * handling call the data source without a null check.
     */
    public final void setDataSource(DragDataSource dataSource){
        this.dataSource=dataSource;
    }

    /**
     * Must be set before a drag reaches a page edge or ends on another page, because the listener
     * is called there without a null check.
     */
    public final void setPageListener(PageListener pageListener){
        this.pageListener=pageListener;
    }

    /**
     * Shifts each cell after vertexPosition, up to and including endPosition, one slot back toward
     * the vertex. It walks in either direction and stops at the first empty index or at position
     * 0. With 3 columns, vertex 1 and end 4 move cells 2, 3, 4 into 1, 2, 3; cell 3 gets dx = 2 -
     * 0 = 2 and dy = 0 - 1 = -1.
     */
    public final void animateRange(int vertexPosition,int endPosition){
        boolean isIncrease=endPosition>vertexPosition;
        int dx=1,dy=1;
        int step=isIncrease?1:-1;
        getAdapter();
        int toPosition=vertexPosition+step;

        while(((toPosition<=endPosition && toPosition<=((PindaoGridAdapter) getAdapter()).findFirstEmptyIndex() && isIncrease)
                ||( toPosition>=endPosition && toPosition>=0 && !isIncrease))){

            View v=getChildAt(toPosition - getFirstVisiblePosition());
            if(v!=null){
                Animation anim=null;
                int currentPosition=toPosition-step;

                //fix x
                dx=(currentPosition+numColumns)%numColumns-(toPosition+numColumns)%numColumns;
                //fix y;
                dy=isIncrease?
                        ((currentPosition>=0)?currentPosition/ numColumns -toPosition/ numColumns :-1)
                        :((currentPosition>0)?currentPosition/ numColumns -toPosition/ numColumns :1);

                anim=createTranslateAnimation(dx,dy);
                v.startAnimation(anim);
            }
            toPosition+=step;
        } //end while
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        boolean intercept=false;
        // Each press installs a fresh long-click listener that holds this down event, so startDrag
        // receives the press coordinates and press time.
        if(ev.getAction()==MotionEvent.ACTION_DOWN)
        {
            OnItemLongClickListener onDragStart = new DragLongClickListener(this, ev);
            setOnItemLongClickListener(onDragStart);
            // Whether to intercept is left to GridView for every action.
            intercept=super.onInterceptTouchEvent(ev);
        }else{
            intercept=super.onInterceptTouchEvent(ev);
        }

        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While hidePopMenu is set, every touch event reaching the grid broadcasts the refresh
        // action with op=back.
        if(Configure.hidePopMenu){
            Log.d(tag,"hide popMenu!");
            String action=getResources().getString(R.string.pindao_list_need_refresh);
            Intent intent=new Intent(  action);
            intent.putExtra("op", "back");
            getContext().sendBroadcast(intent);
        }
        // Drag handling runs only while an overlay exists; otherwise the event goes straight to
        // GridView.
        if (dragImageView != null && dragPosition != AdapterView.INVALID_POSITION) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // do nothing
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The first move records how far the finger already is from the press, so the
                    // overlay does not jump by that distance. Example: a press at x 100 and a
                    // first move at 130 give offsetX 30; at x 200 the overlay then sits 70 px
                    // right of the cell's left edge.
                    if(!hasMoved) {
                        offsetX = x - downX;
                        offsetY = y - downY;
                        hasMoved = true;
                    }

                    eventTime=ev.getEventTime();
                    if (dragImageView != null) {
                        layoutParams.alpha = 0.8f;
                        layoutParams.x = x - downX-offsetX + dragView.getLeft()- moveCount * Configure.screenWidth; //减掉分页滚动的偏移量
                        layoutParams.y = y - downY -offsetY+dragView.getTop()+(dragView.getBottom()-dragView.getTop())/2;
                        windowManager.updateViewLayout(dragImageView, layoutParams);
                    }

                    // Edge zones are 40 dp wide on each side of the visible page. With screenWidth
                    // 1080, density 3 and moveCount 0, the right zone is x ≥ 960 and the left zone
                    // is x ≤ 120. A move outside a zone, or any move while isPageChanging is set,
                    // resets the count.
                    if(moveCount>0) {
                        if(x>=(moveCount+1) * Configure.screenWidth - Configure.density*40 &&!Configure.isPageChanging ){
                            edgeHoldCount++;
                        }else if(x<=moveCount * Configure.screenWidth + Configure.density*40  &&!Configure.isPageChanging ){
                            edgeHoldCount++;
                        }else edgeHoldCount=0;

                        // On the 11th such move in a row the page turns, if a page exists in that
                        // direction. Configure.currentPage and moveCount change together so the x
                        // offset matches the shown page.
                        if(edgeHoldCount>10) {
                            edgeHoldCount=0;
                            if (x >= (moveCount + 1) * Configure.screenWidth - Configure.density * 40 && Configure.currentPage < Configure.pageCount - 1) {
                                Configure.isPageChanging = true;
                                pageListener.onPageScroll(0, ++Configure.currentPage);
                                ++moveCount;
                            } else if (x <= moveCount * Configure.screenWidth + Configure.density * 40 && Configure.currentPage > 0) {
                                Configure.isPageChanging = true;
                                pageListener.onPageScroll(0, --Configure.currentPage);
                                --moveCount;
                            }
                        }
                    }else{
                        // Same edge test and paging as the branch above, applied when moveCount is
                        // 0 or negative.
                        if(x>=(moveCount+1) * Configure.screenWidth - Configure.density*40 &&!Configure.isPageChanging ){
                            edgeHoldCount++;
                        }else if(x<=moveCount * Configure.screenWidth + Configure.density*40  &&!Configure.isPageChanging ){
                            edgeHoldCount++;
                        }else edgeHoldCount=0;

                        if(edgeHoldCount>10 ) {
                            edgeHoldCount=0;
                            if (x >= (moveCount + 1) * Configure.screenWidth - Configure.density * 40  && Configure.currentPage <  Configure.pageCount - 1) {
                                Configure.isPageChanging = true;
                                pageListener.onPageScroll(0, ++Configure.currentPage);
                                ++moveCount; //右滑，移动次数+1
                            } else if (x<=moveCount * Configure.screenWidth + Configure.density*40  && Configure.currentPage > 0) {
                                Configure.isPageChanging = true;
                                pageListener.onPageScroll(0, --Configure.currentPage);
                                --moveCount;
                            }
                        }
                    }

                    // Runs after any page turn, so the drop target is found using the updated
                    // moveCount and currentPage.
                    handleDragMove(x, y);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Drop: clearing the overlay first means later events skip this drag branch,
                    // because dragImageView is now null.
                    hasMoved=false;
                    Configure.isDragging=false;
                    moveCount=0; //重设为分页0;
                    removeDragView();
                    Log.d(tag,"into onFinishDrop");

                    dragView.setDrawingCacheBackgroundColor(0);

                    PindaoGridAdapter adapter;

                    Log.d(tag, "last-currentPage:" + targetPage + "\tcurentPage:" + Configure.currentPage);
                    // The finger left the page of the last swap, so the grid scrolls back to
                    // targetPage, unhides the item at dragPosition there and settles that view.
                    if (targetPage != Configure.currentPage) {
                        // If no valid target was seen, the item drops back on its own slot.
                        dropPosition=dropPosition<0?dragPosition:dropPosition;
                        pageListener.onPageScroll(0, targetPage);
                        dataSource.setHidden(targetPage, dragPosition, false);
                        dragView=dataSource.getItemView(targetPage, dragPosition);
                        dragView.setVisibility(View.VISIBLE);

                        adapter=dataSource.getPageAdapter(targetPage);
                    }else{
                        dropPosition=dropPosition<0?dragPosition:dropPosition;
                        // Same page: the hidden cell is still this grid's child at dragPosition.
                        dragView=getChildAt(dragPosition - getFirstVisiblePosition());
                        dragView.setVisibility(View.VISIBLE);
                        adapter=(PindaoGridAdapter)getAdapter();
                        ((PindaoItem)adapter.getItem(dragPosition)).selected=false;
                    }
                    Log.d(tag,"into onFinishDrop:  Configure.isDelDark:"+Configure.isDeleteDark);
                        // Settle offset from position parity, which is the column when the grid
                        // has two columns. An even start with an odd drop gets dx 1, an odd start
                        // with an even drop gets -1, and equal parity gets 0. SwapRunnable copies
                        // dropPosition into dragPosition, so a drop after the swap has landed gets
                        // 0.
                        if(dragPosition%2==0) {
                            float dx = 0.0f;
                            dx = dropPosition%2!=dragPosition%2 ? 1.0f : 0.0f;
                            dragAnimation = createSwapAnimation(dx);
                        }else{
                            float dx=0.0f;
                            dx=dropPosition%2!=dragPosition%2 ? -1.0f : 0.0f;
                            dragAnimation = createSwapAnimation(dx);
                        }
                        dragView.startAnimation(dragAnimation);
                        // DropFinishRunnable refreshes the adapter and layout after dropDelay,
                        // which outlasts the 350 ms settle animation.
                        new Handler().postDelayed(new DropFinishRunnable(this, adapter), dropDelay);

                    break;
                default:
                    break;
            }
        }

        // GridView still sees every event, including during a drag.
        return super.onTouchEvent(ev);
    }

    @Override
    public void setNumColumns(int numColumns) {
        // Cached for the column and row arithmetic in animateItems and animateRange.
        this.numColumns=numColumns;
        super.setNumColumns(numColumns);
    }

    private int downX;
    private int downY;
    private int offsetX;
    private int offsetY;
}
