/*
 * Draws a grey handle placed by the list's scroll offset and redraws it on each scroll; a touch
 * turns its height fraction into an item index and scrolls there.
 */
package com.futuremind.recyclerviewfastscroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the recyclerview-fastscroll library, which no registry serves: a bar beside a
 * RecyclerView whose handle shows where the list is; dragging along it scrolls the list there.
 */
public class FastScroller extends View {

  private final Paint mPaint = new Paint();
  private RecyclerView mRecyclerView;

  public FastScroller(Context context, AttributeSet attrs) {
    super(context, attrs);
    mPaint.setColor(0xFF757575);
  }

  public void setRecyclerView(RecyclerView recyclerView) {
    mRecyclerView = recyclerView;
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        invalidate();
      }
    });
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    int count = mRecyclerView == null ? 0 : mRecyclerView.getAdapter().getItemCount();
    if (count == 0 || getHeight() == 0) {
      return false;
    }
    float fraction = Math.max(0f, Math.min(1f, event.getY() / getHeight()));
    mRecyclerView.scrollToPosition(Math.round(fraction * (count - 1)));
    invalidate();
    return true;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (mRecyclerView == null) {
      return;
    }
    int range = mRecyclerView.computeVerticalScrollRange() - mRecyclerView.computeVerticalScrollExtent();
    float fraction = range > 0 ? mRecyclerView.computeVerticalScrollOffset() / (float) range : 0f;
    float handle = getHeight() / 8f;
    float top = fraction * (getHeight() - handle);
    canvas.drawRect(0, top, getWidth(), top + handle, mPaint);
  }
}
