/*
 * Tests that ClickHandler.awaitClick blocks its caller until a left press and release count as a
 * click, and that a drag does not release it.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;

class ClickHandlerTest {

    @Test
    void aWaitingCallerIsReleasedByAClickButNotByADrag() throws Exception {
        ClickHandler handler = new ClickHandler();
        CountDownLatch released = new CountDownLatch(1);
        // The waiter blocks in awaitClick on its own thread and counts the latch down only once it
        // returns.
        Thread waiter = new Thread(() -> {
            handler.awaitClick();
            released.countDown();
        });
        waiter.start();
        // Sleeps until the waiter is really blocked, so that the mouse events below come after it
        // starts waiting. The isAlive check ends the loop if the thread has already finished.
        while (waiter.getState() != Thread.State.WAITING && waiter.isAlive()) {
            Thread.sleep(5);
        }

        handler.mousePressedLeft(10, 10);
        // The release is 20 below the press, which counts as a drag, so the waiter must still be
        // blocked after 100 ms.
        handler.mouseReleasedLeft(10, 30);
        assertFalse(released.await(100, TimeUnit.MILLISECONDS));

        handler.mousePressedLeft(10, 10);
        // A one-pixel move counts as a click and releases the waiter.
        handler.mouseReleasedLeft(11, 11);
        assertTrue(released.await(60, TimeUnit.SECONDS));
    }
}
