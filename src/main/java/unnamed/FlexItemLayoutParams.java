/*
 * Extends LayoutParamsBase with per-child flags and integer fields. Every constructor only
 * forwards to the base class, so the booleans start false and the integers start at zero.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class FlexItemLayoutParams extends LayoutParamsBase {
    public boolean pinned;
    public int span;
    public int extraSpace;
    public boolean stretchable;
    public boolean edgeLocked;
    public boolean stretched;

    public FlexItemLayoutParams(int size) {
        super(size);
    }

    public FlexItemLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    public FlexItemLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }
}
