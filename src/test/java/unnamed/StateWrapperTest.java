/*
 * Checks that the payload given to StateWrapper's constructor lands in its payload field, and that
 * the no-argument constructor leaves it null.
 */
package unnamed;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StateWrapperTest {
    @Test
    public void constructorsPassThePayloadOn() {
        ProtoPayload payload = new ProtoPayload();
        assertSame(payload, new StateWrapper(payload).payload);
        assertNull(new StateWrapper().payload);
    }
}
