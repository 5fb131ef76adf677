/*
 * Margin layout params with a size for both width and height, read from attributes, or copied.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class LayoutParamsBase extends ViewGroup.MarginLayoutParams {
    public LayoutParamsBase(int size) {
        super(size, size);
    }

    public LayoutParamsBase(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    public LayoutParamsBase(ViewGroup.LayoutParams source) {
        super(source);
    }
}
