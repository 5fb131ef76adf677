/*
 * Checks the three ways FlexItemLayoutParams gets its width and height.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlexItemLayoutParamsTest {
    @Test
    public void constructorsTakeSizeAttributesOrSource() {
        // One size fills both width and height.
        FlexItemLayoutParams sized = new FlexItemLayoutParams(40);
        assertEquals(40, sized.width);
        assertEquals(40, sized.height);

        // Width and height are copied from the source params.
        FlexItemLayoutParams copied = new FlexItemLayoutParams(new ViewGroup.LayoutParams(10, 20));
        assertEquals(10, copied.width);
        assertEquals(20, copied.height);

        // Attribute strings resolve to the layout constants, MATCH_PARENT being -1 and
        // WRAP_CONTENT -2.
        FlexItemLayoutParams read = new FlexItemLayoutParams(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet()
                        .addAttribute(android.R.attr.layout_width, "match_parent")
                        .addAttribute(android.R.attr.layout_height, "wrap_content")
                        .build());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, read.width);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, read.height);
    }
}
