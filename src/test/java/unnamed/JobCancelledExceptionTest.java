/*
 * Two JUnit tests check how JobCancelledException compares, hashes and prints. Both tests share
 * one CoroutineJob whose toString returns a fixed label.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class JobCancelledExceptionTest {
    /**
     * The shared job's fixed toString label is what the expected string form in the second test
     * ends with.
     */
    private final CoroutineJob job = new CoroutineJob() {
        @Override
        public String toString() {
            return "job-1";
        }
    };

    @Test
    public void comparesByMessageJobAndCause() {
        RuntimeException cause = new RuntimeException("io");
        JobCancelledException withCause = new JobCancelledException("stop", cause, job);
        assertEquals(new JobCancelledException("stop", cause, job), withCause);
        assertEquals(new JobCancelledException("stop", cause, job).hashCode(), withCause.hashCode());
        assertSame(cause, withCause.getCause());
        // Changing only the cause, only the message, or only the job to a fresh anonymous job
        // makes the exceptions unequal.
        assertNotEquals(new JobCancelledException("stop", null, job), withCause);
        assertNotEquals(new JobCancelledException("halt", cause, job), withCause);
        assertNotEquals(new JobCancelledException("stop", cause, new CoroutineJob() { }), withCause);
    }

    @Test
    public void withoutCauseHasNoCauseNoStackAndNamesItsJob() {
        JobCancelledException exception = new JobCancelledException("stop", null, job);
        assertNull(exception.getCause());
        assertEquals(new JobCancelledException("stop", null, job).hashCode(), exception.hashCode());
        // An exception built with no cause is expected to carry an empty stack trace.
        assertEquals(0, exception.getStackTrace().length);
        assertEquals("unnamed.JobCancelledException: stop; job=job-1", exception.toString());
    }
}
