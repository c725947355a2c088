package app.timeout;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Guards a TimeoutOwner with a CountDownLatch: if the owner is not finished within the
 * given time (milliseconds), the owner is notified of the expiration.
 */
final class TimeoutWatcher extends Thread {
    /**
     * Counted down by the guarded work when it finishes; the wait in run returns false only if
     * that never happens before the timeout.
     */
    final CountDownLatch latch;
    /**
     * Held weakly so the watcher thread does not keep a dropped owner alive; if the owner is
     * already collected, a timeout does nothing.
     */
    private final WeakReference ownerRef;
    private final long timeoutMillis;
    /**
     * Only set when the owner still exists and has been told to expire.
     */
    boolean timedOut;

    public TimeoutWatcher(TimeoutOwner timeoutOwner, long timeoutMillis) {
        this.ownerRef = new WeakReference(timeoutOwner);
        this.timeoutMillis = timeoutMillis;
        this.latch = new CountDownLatch(1);
        this.timedOut = false;
        // The thread starts inside the constructor, so the timer begins at creation.
        start();
    }
    private final void onTimeout() 
    {
        TimeoutOwner timeoutOwner = (TimeoutOwner)ownerRef.get();
        if (timeoutOwner != null) {
        	timeoutOwner.expire();   
        	timedOut = true;
        }
    }
	@Override
    public final void run() 
    {
        try 
        {
            if (!latch.await(timeoutMillis, TimeUnit.MILLISECONDS)) 
            {
                onTimeout();
            }
        } 
        catch (InterruptedException e) 
        {
            // An interrupt counts as a timeout, so the owner is still told to expire.
            onTimeout();
        }
	}
}
