/*
 * A cancellation exception that records the CoroutineJob it came from and an optional cause. It
 * compares by message, job and cause, and it skips capturing a stack trace.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class JobCancelledException extends CancellationException {
    public final transient CoroutineJob job;

    public JobCancelledException(String message, Throwable cause, CoroutineJob job) {
        super(message);
        this.job = job;
        // The cause is attached only when non-null, so getCause() returns null for causeless
        // instances.
        if (cause != null) {
            initCause(cause);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof JobCancelledException) {
            JobCancelledException other = (JobCancelledException) obj;
            if (ObjectsUtil.areEqual(other.getMessage(), getMessage()) && ObjectsUtil.areEqual(other.job, this.job) && ObjectsUtil.areEqual(other.getCause(), getCause())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Throwable fillInStackTrace() {
        // The stack trace is left empty instead of being captured, which keeps creating and
        // throwing this exception cheap.
        setStackTrace(new StackTraceElement[0]);
        return this;
    }

    @Override
    public final int hashCode() {
        String message = getMessage();
        // hashCode requires a non-null message and job, because both are dereferenced directly. A
        // null cause adds 0.
        int hashCode = (message.hashCode() * 31) + this.job.hashCode();
        Throwable cause = getCause();
        return (hashCode * 31) + (cause != null ? cause.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return super.toString() + "; job=" + this.job;
    }
}
