package com.solvonex.albummanagement.util;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import java.lang.reflect.Field;

/**
 * A StaggeredGridLayoutManager that sizes the RecyclerView to its content by measuring every item
 * itself when either measure spec is not EXACTLY.
 */
public class FullyStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

	private static final int CHILD_WIDTH = 0;
	private static final int CHILD_HEIGHT = 1;
	private static final int DEFAULT_CHILD_SIZE = 100;

	/**
	 * Scratch output of measureChild, indexed by CHILD_WIDTH and CHILD_HEIGHT. When an item is not
	 * measured, the previous item's values carry over to it.
	 */
	private final int[] childDimensions = new int[2];
	private int childSize = DEFAULT_CHILD_SIZE;
	private int[] childColumnDimensions;
	private boolean hasChildSize;
	/**
	 * Set by the constructors. The span estimate in onMeasure reads this field, not
	 * the span count held by super.
	 */
	private int spanCount = 0;

	private final Rect tmpRect = new Rect();

	/**
	 * Static, so one reflection failure turns off makeInsetsDirty for every instance.
	 */
	private static boolean canMakeInsetsDirty = true;
	private static Field insetsDirtyField = null;

	/**
	 * Creates a FullyStaggeredGridLayoutManager with the given span count and orientation
	 *
	 * @param spanCount
	 *            the number of spans
	 */
	public FullyStaggeredGridLayoutManager(int spanCount, int orientation) {
		super(spanCount, orientation);
		this.spanCount = spanCount;

	}

	public FullyStaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		this.spanCount = getSpanCount();
	}

	public static int makeUnspecifiedSpec() {
		// The size is ignored for UNSPECIFIED, so children measure to their preferred size on that
		// axis.
		return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
	}

	@Override
	public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {

		final int widthMode = View.MeasureSpec.getMode(widthSpec);
		final int heightMode = View.MeasureSpec.getMode(heightSpec);
		int widthSize = View.MeasureSpec.getSize(widthSpec);
		int heightSize = View.MeasureSpec.getSize(heightSpec);

		final boolean hasWidthSize = widthMode != View.MeasureSpec.UNSPECIFIED;
		final boolean hasHeightSize = heightMode != View.MeasureSpec.UNSPECIFIED;
		final boolean exactWidth = widthMode == View.MeasureSpec.EXACTLY;
		final boolean exactHeight = heightMode == View.MeasureSpec.EXACTLY;
		final int unspecified = makeUnspecifiedSpec();

		// If both dimensions are exact, just do whatever super does (already has the measures)
		if (!exactWidth || !exactHeight) {
			boolean isVertical = getOrientation() == OrientationHelper.VERTICAL;
			initChildDimensions(widthSize, heightSize, isVertical);

			int width = 0;
			int height = 0;

			// Clear all attached Views. This will prevent scrap and attached indices from confusing
			// getViewForPosition(), which may be called while measuring children.
			recycler.clear();

			// Loop through and measure each item.
			final int stateItemCount = state.getItemCount();
			final int adapterItemCount = getItemCount();
			// Holds one entry per adapter item. Items after a break keep 0 and add nothing to the
			// span estimate.
			childColumnDimensions = new int[adapterItemCount];
			for (int i = 0; i < adapterItemCount; i++) {
				if (isVertical) {
					// Measure (the height of) each Item with UNSPECIFIED height.
					if (!hasChildSize) {
						if (i < stateItemCount) {
							measureChild(recycler, i, (widthSize - getPaddingLeft() - getPaddingRight()) / getSpanCount() + getPaddingLeft() + getPaddingRight(), unspecified, childDimensions);
						} else {
							logMeasureWarning(i);
						}
					}
					// With a fixed child size no item is measured, so every item gets the seeded
					// childSize.
					childColumnDimensions[i] = childDimensions[CHILD_HEIGHT];
					// Record the first child's width, one column, for all the columns.
					if (i == 0) {
						width = childDimensions[CHILD_WIDTH] * getSpanCount();
					}
					// If the total _height_ of the children thus far exceeds the height available...
					if (hasHeightSize && height >= heightSize) {
						break;
					}
				} else {
					// Measure (the width of) each Item with UNSPECIFIED width.
					if (!hasChildSize) {
						if (i < stateItemCount) {
							measureChild(recycler, i, unspecified, heightSize, childDimensions);
						} else {
							logMeasureWarning(i);
						}
					}
					// Keep track of the width used so far by all items.
					width += childDimensions[CHILD_WIDTH];
					// Record the first child's height.
					if (i == 0) {
						height = childDimensions[CHILD_HEIGHT];
					}
					// If the total _width_ of the children thus far exceeds the width available...
					if (hasWidthSize && width >= widthSize) {
						break;
					}
				}
			}

			// Place each item in the shortest span to estimate the span heights
			int[] spanSize = new int[spanCount];
			// The first spanCount items fill the spans in order, and each later item goes to the
			// currently shortest span, the lowest index on ties. With spanCount 2 and heights 100,
			// 50, 80, the spans become [100, 50], then 80 goes to span 1, giving [100, 130].
			for (int i = 0; i < adapterItemCount; i++) {
				int next = i % spanCount;
				if (i < spanCount) {
					spanSize[next] = spanSize[next] + childColumnDimensions[i];
				} else {
					if (next < spanCount) {

						//find min
						int min = spanSize[0];
						int minIndex = 0;
						for (int j = 0; j < spanCount; j++) {
							if (min > spanSize[j]) {
								min = spanSize[j];
								minIndex = j;
							}
						}
						//add
						spanSize[minIndex] += childColumnDimensions[i];
					}
				}
			}
			// sort
			for (int i = 0; i < spanCount; i++) {
				// Bubble sort in descending order so spanSize[0] is the tallest span; [100, 130]
				// becomes [130, 100].
				for (int j = 0; j < spanCount - i - 1; j++) {
					if (spanSize[j] < spanSize[j + 1]) {
						int temp = spanSize[j];
						spanSize[j] = spanSize[j + 1];
						spanSize[j + 1] = temp;
					}
				}
			}

			// Height of the tallest span
			int typeStaggeredGridValue = spanSize[0];

			if (!exactWidth) {
				int desiredWidth = width + (getPaddingLeft() + getPaddingRight());
				// Padding is added to the content size, which is then capped by an AT_MOST limit.
				// UNSPECIFIED takes the desired size as is.
				widthSize = hasWidthSize ? Math.min(desiredWidth, widthSize) : desiredWidth;
			}
			if (!exactHeight) {
				// Item heights already include decorations and margins, so only vertical padding
				// is added to the tallest span.
				int desiredHeight = getPaddingTop() + getPaddingBottom() + (isVertical ? typeStaggeredGridValue : height);
				heightSize = hasHeightSize ? Math.min(desiredHeight, heightSize) : desiredHeight;
			}
			setMeasuredDimension(widthSize, heightSize);
			return;
		}
		// With both specs exact the size is fixed, so super's measuring is used unchanged.
		super.onMeasure(recycler, state, widthSpec, heightSpec);
	}

	private void logMeasureWarning(int child) {
	}

	/**
	 * Seeds childDimensions only while both entries are 0, which is on first measure, after an
	 * orientation change and after setChildSize. Otherwise the last measured values are kept.
	 */
	private void initChildDimensions(int width, int height, boolean isVertical) {
		// We need to calculate childSize
		if (childDimensions[CHILD_WIDTH] != 0 || childDimensions[CHILD_HEIGHT] != 0)
			return;
		if (isVertical) {
			childDimensions[CHILD_WIDTH] = width;
			childDimensions[CHILD_HEIGHT] = childSize;
		} else {
			childDimensions[CHILD_WIDTH] = childSize;
			childDimensions[CHILD_HEIGHT] = height;
		}
	}

	@Override
	public void setOrientation(int orientation) {
		// might be called before the constructor of this class is called
		//noinspection ConstantConditions
		if (childDimensions != null) {
			// Zeroing both entries lets initChildDimensions reseed them for the new axis on the
			// next measure.
			if (getOrientation() != orientation) {
				childDimensions[CHILD_WIDTH] = 0;
				childDimensions[CHILD_HEIGHT] = 0;
			}
		}
		super.setOrientation(orientation);
	}

	/**
	 * Clear the fixed child size and reset it to the default size
	 */
	public void clearChildSize() {
		this.setChildSize(DEFAULT_CHILD_SIZE);
		hasChildSize = false;
	}

	/**
	 * Set the child size
	 *
	 * @param childSize
	 *            the size (width for vertical, height for horizontal orientation) in pixels
	 */
	public void setChildSize(int childSize) {
		hasChildSize = true;
		childDimensions[CHILD_WIDTH] = 0;
		childDimensions[CHILD_HEIGHT] = 0;
		// hasChildSize is set even when the value is unchanged, but layout is requested only on a
		// change.
		if (this.childSize != childSize) {
			this.childSize = childSize;
			requestLayout();
		}
	}

	private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] dimensions) {
		View child;
		try {
			// On IndexOutOfBoundsException the dimensions array is left as it was, so the caller
			// reuses the previous item's size.
			child = recycler.getViewForPosition(position);
		} catch (IndexOutOfBoundsException e) {
			return;
		}
		final RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child.getLayoutParams();
		int paddingLeft = getPaddingLeft();
		int paddingRight = getPaddingRight();
		int paddingTop = getPaddingTop();
		int paddingBottom = getPaddingBottom();
		int horizontalPadding = paddingLeft + paddingRight;
		int verticalPadding = paddingTop + paddingBottom;
		final int horizontalMargin = p.leftMargin + p.rightMargin;
		final int verticalMargin = p.topMargin + p.bottomMargin;

		// The flag is set before the decoration lookup and set again after measuring.
		makeInsetsDirty(p);
		// Decorations are offsets set by RecyclerView Decorations and
		// override any itemView offsets set by developers
		calculateItemDecorationsForChild(child, tmpRect);
		final int horizontalDecoration = getRightDecorationWidth(child) + getLeftDecorationWidth(child);
		final int verticalDecoration = getTopDecorationHeight(child) + getBottomDecorationHeight(child);
		final int childWidthSpec = getChildMeasureSpec(widthSpec, horizontalPadding + horizontalMargin + horizontalDecoration, p.width, canScrollHorizontally());
		final int childHeightSpec = getChildMeasureSpec(heightSpec, verticalPadding + verticalMargin + verticalDecoration, p.height, canScrollVertically());
		child.measure(childWidthSpec, childHeightSpec);
		// Stored sizes include decorations and margins, so the span sums in onMeasure need nothing
		// added.
		dimensions[CHILD_WIDTH] = getDecoratedMeasuredWidth(child) + p.leftMargin + p.rightMargin;
		dimensions[CHILD_HEIGHT] = getDecoratedMeasuredHeight(child) + p.bottomMargin + p.topMargin;
		makeInsetsDirty(p);
		// The view goes back to the pool after measuring and is never attached here.
		recycler.recycleView(child);

	}

	/**
	 * Sets the LayoutParams field "e" to true by reflection. The Field is looked up once and
	 * cached statically.
	 */
	private static void makeInsetsDirty(RecyclerView.LayoutParams p) {
		if (!canMakeInsetsDirty) {
			return;
		}
		try{
			if (insetsDirtyField == null) {
				insetsDirtyField = RecyclerView.LayoutParams.class.getDeclaredField("e");
				insetsDirtyField.setAccessible(true);
			}
			insetsDirtyField.set(p, true);
		} catch (NoSuchFieldException |IllegalAccessException e) {
			onMakeInsertDirtyFailed();
		}
	}

	private static void onMakeInsertDirtyFailed() {
		canMakeInsetsDirty = false;
	}
}
