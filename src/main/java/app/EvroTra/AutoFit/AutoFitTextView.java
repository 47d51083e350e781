package app.EvroTra.AutoFit;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Text View that auto adjusts text size to fit within the view.
 */


public class AutoFitTextView extends TextView {
	// Minimum text size for this text view
	private float minTextSize;
	/**
	 * Starting size in pixels for every fit. The loop only shrinks from this value and never grows
	 * past it.
	 */
	private float maxTextSize;


	public AutoFitTextView(Context context) {
		super(context);
		init();
	}

	public AutoFitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		maxTextSize = getTextSize();
		// getTextSize() is in pixels, so a size of 40 stays 40, while 20 becomes 18.
		if(maxTextSize < 35) maxTextSize = 18;
		minTextSize = 12;
	}

	/**
	 * Resize the text size with default width and height
	 */
	private void refitText(String text, int width) {
		// If the text view width is set to fill_parent or
		// match_parent or some pixel value, then textWidth
		// will be  greater than 0.
		if (width > 0) {
			int availableWidth = width - getPaddingLeft() - getPaddingRight();
			// The max text size for this text view
			float trySize = maxTextSize;
			setTextSize(TypedValue.COMPLEX_UNIT_PX, trySize);
			while ((trySize > minTextSize)
					&& (getPaint().measureText(text) > availableWidth)) {
				trySize -= 1;
				// The minimum is applied without measuring again, so text can still overflow at
				// that size. With max 18 and min 12, the sizes tried are 17 down to 13, then 12.
				if (trySize <= minTextSize) {
					trySize = minTextSize;
					break;
				}
				setTextSize(TypedValue.COMPLEX_UNIT_PX, trySize);
			}
			// Needed because the break path skips the call inside the loop.
			setTextSize(TypedValue.COMPLEX_UNIT_PX, trySize);
		}
	}

	@Override
	protected void onTextChanged(final CharSequence text, final int start,
			final int before, final int after) {
		// getWidth() is 0 before the first layout, so nothing is fitted until a width exists.
		refitText(text.toString(), this.getWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (w != oldw) {
			refitText(this.getText().toString(), w);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = MeasureSpec.getSize(widthMeasureSpec);

		refitText(this.getText().toString(), width);
	}

	public float getMinTextSize() {
		return minTextSize;
	}

	public void setMinTextSize(int minTextSize) {
		this.minTextSize = minTextSize;
	}
	public float getMaxTextSize() {
		return maxTextSize;
	}

	public void setMaxTextSize(int maxTextSize) {
		this.maxTextSize = maxTextSize;
	}
}
