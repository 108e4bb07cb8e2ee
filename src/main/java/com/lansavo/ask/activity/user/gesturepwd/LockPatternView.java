/*
 * A view for a 3x3 unlock pattern. onTouchEvent maps each touch point to a grid cell with cellAt,
 * and addHit adds cells not yet taken and notifies the listener. mPattern keeps the touch order
 * and mDrawLookup marks the taken cells, so the two must always change together. onDraw reads
 * both, plus mDisplayMode, to draw the joining lines and the dots. A listener must be set before
 * touches arrive, because every handled touch path calls it.
 */
package com.lansavo.ask.activity.user.gesturepwd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 gesture pattern: dragging a finger over the dots selects cells in order; the listener hears
 * the start, each added cell and the finished pattern. Drawn with plain circles and lines.
 */
public class LockPatternView extends View {

	/** One dot of the grid; instances are shared, so equal cells are the same object. */
	public static class Cell {
		/**
		 * Built once in the static block; the private constructor limits all Cell objects to these
		 * nine, indexed [row][column].
		 */
		private static final Cell[][] sCells = new Cell[3][3];
		static {
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					sCells[i][j] = new Cell(i, j);
				}
			}
		}

		private final int row;
		private final int column;

		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}

		@Override
		public String toString() {
			return "(row=" + row + ",clmn=" + column + ")";
		}
	}

	/** Correct: normal drawing; Wrong: the pattern drawn in red. */
	public enum DisplayMode {
		Correct, Wrong
	}

	public interface OnPatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List<Cell> pattern);

		void onPatternDetected(List<Cell> pattern);
	}

	/** The pattern as the digits row*3+column, e.g. "0125". */
	public static String patternToString(List<Cell> pattern) {
		// Each cell becomes one digit 0-8, so the string has one character per cell; for example,
		// cells (2,1), (1,1), (0,1) give 7, 4, 1, which is "741".
		StringBuilder sb = new StringBuilder();
		for (Cell cell : pattern) {
			sb.append(cell.getRow() * 3 + cell.getColumn());
		}
		return sb.toString();
	}

	private OnPatternListener mListener;
	/**
	 * Cells in the order touched; never more than nine, because addHit refuses a cell that is
	 * already marked.
	 */
	private final ArrayList<Cell> mPattern = new ArrayList<Cell>(9);
	/**
	 * True at [row][column] for each cell in mPattern; gives a constant-time duplicate check and
	 * tells onDraw which dots to fill.
	 */
	private final boolean[][] mDrawLookup = new boolean[3][3];
	private DisplayMode mDisplayMode = DisplayMode.Correct;
	/**
	 * When false, onTouchEvent ignores touches and returns false.
	 */
	private boolean mInputEnabled = true;

	private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPathPaint.setStyle(Paint.Style.STROKE);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		mListener = listener;
	}

	public void setDisplayMode(DisplayMode displayMode) {
		mDisplayMode = displayMode;
		invalidate();
	}

	public void clearPattern() {
		mPattern.clear();
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				mDrawLookup[i][j] = false;
			}
		}
		// Clearing also resets the mode to Correct, so a red wrong pattern vanishes on the next
		// touch down.
		mDisplayMode = DisplayMode.Correct;
		invalidate();
	}

	public void enableInput() {
		mInputEnabled = true;
	}

	public void disableInput() {
		mInputEnabled = false;
	}

	private float cellWidth() {
		// A third of the padded width; for example, a 330 px width with no padding gives 110 px
		// cells.
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
	}

	private float cellHeight() {
		return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
	}

	private float centerX(int column) {
		// Padding, plus the whole cells before this one, plus half a cell; for example, column 2
		// with 110 px cells and no padding is 0 + 220 + 55 = 275.
		return getPaddingLeft() + column * cellWidth() + cellWidth() / 2f;
	}

	private float centerY(int row) {
		return getPaddingTop() + row * cellHeight() + cellHeight() / 2f;
	}

	/** The cell whose hit circle holds (x, y), or null. */
	private Cell cellAt(float x, float y) {
		// The hit radius is 35% of the smaller cell side, larger than the 30% used for drawing;
		// with 110 px cells, a touch within 38.5 px of a centre counts. The squared distance is
		// compared, so no square root is needed. Since 0.7 of a cell is less than one cell
		// spacing, the circles never overlap.
		float radius = Math.min(cellWidth(), cellHeight()) * 0.35f;
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				float dx = x - centerX(j);
				float dy = y - centerY(i);
				if (dx * dx + dy * dy <= radius * radius) {
					return Cell.sCells[i][j];
				}
			}
		}
		return null;
	}

	/** Adds the cell under (x, y) when it is not in the pattern yet. */
	private void addHit(float x, float y) {
		Cell cell = cellAt(x, y);
		if (cell != null && !mDrawLookup[cell.getRow()][cell.getColumn()]) {
			mDrawLookup[cell.getRow()][cell.getColumn()] = true;
			mPattern.add(cell);
			// The listener gets the live list, not a copy.
			mListener.onPatternCellAdded(mPattern);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mInputEnabled) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A touch down always starts again from an empty pattern.
			clearPattern();
			mListener.onPatternStart();
			break;
		case MotionEvent.ACTION_MOVE:
			// Checks the historical points batched into this move as well, so a fast swipe does
			// not skip a cell between two reported positions.
			for (int i = 0; i < event.getHistorySize(); i++) {
				addHit(event.getHistoricalX(i), event.getHistoricalY(i));
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			clearPattern();
			mListener.onPatternCleared();
			// Returns before the hit test below; clearPattern has already asked for a redraw.
			return true;
		}
		// Runs for down, move and up alike, so the first cell counts at touch down and the lift
		// point counts at up.
		addHit(event.getX(), event.getY());
		// Lifting the finger without having touched any cell reports nothing.
		if (event.getAction() == MotionEvent.ACTION_UP && !mPattern.isEmpty()) {
			mListener.onPatternDetected(mPattern);
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Dots use 30% of the smaller cell side and lines a third of that; with 110 px cells this
		// gives a 33 px radius and 11 px lines.
		float radius = Math.min(cellWidth(), cellHeight()) * 0.3f;
		int color = mDisplayMode == DisplayMode.Wrong ? Color.rgb(0xe0, 0x40, 0x40) : Color.rgb(0x2a, 0x8c, 0xd8);
		mPathPaint.setColor(color);
		mPathPaint.setStrokeWidth(radius / 3f);
		// Lines join consecutive cells and are drawn before the dots, so the dots paint over the
		// line ends.
		for (int i = 1; i < mPattern.size(); i++) {
			Cell a = mPattern.get(i - 1);
			Cell b = mPattern.get(i);
			canvas.drawLine(centerX(a.getColumn()), centerY(a.getRow()), centerX(b.getColumn()), centerY(b.getRow()), mPathPaint);
		}
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				boolean on = mDrawLookup[i][j];
				mDotPaint.setStyle(on ? Paint.Style.FILL : Paint.Style.STROKE);
				mDotPaint.setStrokeWidth(radius / 8f);
				mDotPaint.setColor(on ? color : Color.GRAY);
				// Selected dots are filled at half radius in the pattern colour; the others are
				// grey rings at full radius.
				canvas.drawCircle(centerX(j), centerY(i), on ? radius / 2f : radius, mDotPaint);
			}
		}
	}
}
