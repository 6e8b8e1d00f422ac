/*
 * Tests AbstractServerInstancePoller, which runs deploy-state checkers on a thread it starts
 * through runThread while a server instance runs. The first test shows that a checker put before
 * onInstanceStart is never checked. It also shows that a running checker is checked until it
 * reports true, then dropped. The second test shows that the poll thread exits when the instance
 * shuts down from inside a check.
 */
package com.intellij.javaee.util;

import org.junit.jupiter.api.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** A running server instance polls each deployment's checker until it reports the state reached, then drops it. */
class AbstractServerInstancePollerTest {
  /**
   * Minimal subclass: a logger with the interface's defaults and each runnable started on a new
   * thread.
   */
  private static final class Poller extends AbstractServerInstancePoller<String, IDeployStateChecker<String>> {
    @Override protected ILogger getLogger() { return new ILogger() {}; }
    @Override protected void runThread(Runnable runnable) { new Thread(runnable).start(); }
  }

  /**
   * Counts each call in checks and reports deployed from the checksUntilDeployed-th call on,
   * counting down the latch at that point: with 2, the first check is false and the second true.
   */
  private static IDeployStateChecker<String> checker(String key, int checksUntilDeployed, AtomicInteger checks, CountDownLatch deployed) {
    return new IDeployStateChecker<>() {
      @Override public String getDeploymentModel() { return key; }
      @Override public boolean check() {
        boolean done = checks.incrementAndGet() >= checksUntilDeployed;
        if (done) deployed.countDown();
        return done;
      }
    };
  }

  @Test
  void pollsUntilDeployedAndIgnoresCheckersWhileStopped() throws Exception {
    Poller poller = new Poller();
    AtomicInteger ignored = new AtomicInteger();
    poller.putDeployStateChecker(checker("app.war", 1, ignored, new CountDownLatch(1)));  // no instance runs yet

    poller.onInstanceStart();
    AtomicInteger checks = new AtomicInteger();
    CountDownLatch deployed = new CountDownLatch(1);
    poller.putDeployStateChecker(checker("app.war", 2, checks, deployed));
    assertTrue(deployed.await(60, TimeUnit.SECONDS));
    Thread.sleep(700);  // past the next poll: the checker was dropped
    // Exactly two checks, false then true, after which the checker is gone.
    assertEquals(2, checks.get());
    assertEquals(0, ignored.get());
    poller.onInstanceShutdown();
  }

  @Test
  void pollerThreadEndsWhenTheInstanceStopsDuringTheLastCheck() throws Exception {
    // One-element array so the anonymous poller can hand its thread back to the test for the join
    // below.
    Thread[] thread = new Thread[1];
    AbstractServerInstancePoller<String, IDeployStateChecker<String>> poller = new AbstractServerInstancePoller<>() {
      @Override protected ILogger getLogger() { return new ILogger() {}; }
      @Override protected void runThread(Runnable runnable) {
        thread[0] = new Thread(runnable);
        // Daemon, so a thread that never ends cannot keep the JVM alive.
        thread[0].setDaemon(true);
        thread[0].start();
      }
    };
    poller.onInstanceStart();
    poller.putDeployStateChecker(new IDeployStateChecker<>() {
      @Override public String getDeploymentModel() { return "app.war"; }
      @Override public boolean check() {
        poller.onInstanceShutdown();  // the instance stops while the poller checks outside its lock
        return true;
      }
    });
    thread[0].join(10_000);
    assertFalse(thread[0].isAlive());
  }
}
