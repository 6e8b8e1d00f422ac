/*
 * Runs a background loop that keeps asking registered deploy-state checkers whether they are done,
 * and drops each checker whose check returns true. onInstanceStart creates a fresh poller and
 * hands it to the subclass's runThread. onInstanceShutdown replaces the poller with null, which
 * stops the old one. While no poller exists, checkers that are put or removed are ignored. The
 * poller's map is guarded by its own lock. Its loop waits with no timeout when the map is empty
 * and otherwise rechecks every 500 ms.
 */
package com.intellij.javaee.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractServerInstancePoller<K, C extends IDeployStateChecker<K>> {
  private static final long POLL_INTERVAL = 500;

  private DeployStatePoller myDeployStatePoller;

  protected abstract ILogger getLogger();

  protected abstract void runThread(Runnable runnable);


  public void onInstanceStart() {
    setPoller(new DeployStatePoller());
    runThread(myDeployStatePoller);
  }

  public void onInstanceShutdown() {
    setPoller(null);
  }

  /**
   * The new poller is published before the old one is stopped, so later put and remove calls reach
   * the new poller. The old loop exits once it wakes and sees myRunning false.
   */
  private void setPoller(DeployStatePoller poller) {
    final DeployStatePoller oldPoller = myDeployStatePoller;
    myDeployStatePoller = poller;
    if (oldPoller != null) {
      oldPoller.shutdown();
    }
  }

  public void putDeployStateChecker(C checker) {
    if (myDeployStatePoller == null) {
      return;
    }
    myDeployStatePoller.putChecker(checker);
  }

  public void removeDeployStateChecker(K deploymentKey) {
    if (myDeployStatePoller == null) {
      return;
    }
    myDeployStatePoller.removeChecker(deploymentKey);
  }


  private class DeployStatePoller implements Runnable {
    private final Object myLock = new Object();
    private final Map<K, C> myDeploymentKey2StateChecker = new HashMap<K, C>();
    private boolean myRunning = true;

    public void putChecker(C checker) {
      synchronized (myLock) {
        // Keyed by getDeploymentModel(), so a second checker for the same key replaces the first.
        // notifyAll wakes a loop that is waiting on an empty map.
        myDeploymentKey2StateChecker.put(checker.getDeploymentModel(), checker);
        myLock.notifyAll();
      }
    }

    public void removeChecker(K deploymentKey) {
      synchronized (myLock) {
        myDeploymentKey2StateChecker.remove(deploymentKey);
      }
    }

    public void run() {
      try {
        do {
          List<C> checkers;
          synchronized (myLock) {
            // Snapshot taken under the lock so that check() runs without holding it. Puts and
            // removes are not blocked during slow checks.
            checkers = new ArrayList<C>(myDeploymentKey2StateChecker.values());
          }
          final List<C> checked = new ArrayList<C>();
          for (C checker : checkers) {
            if (checker.check()) {
              checked.add(checker);
            }
          }
          synchronized (myLock) {
            myDeploymentKey2StateChecker.values().removeAll(checked);
            // myRunning is rechecked here so that a shutdown which happened during the checks does
            // not leave the thread waiting forever.
            if (myDeploymentKey2StateChecker.isEmpty() && myRunning) {
              myLock.wait();
            }
            else {
              myLock.wait(POLL_INTERVAL);
            }
          }
        }
        while (myRunning);
      }
      catch (InterruptedException e) {
        // An interrupt ends the loop for good and is only logged at debug level.
        getLogger().debugEx(e);
      }
    }

    public void shutdown() {
      myRunning = false;
      synchronized (myLock) {
        myLock.notifyAll();
      }
    }
  }

}
