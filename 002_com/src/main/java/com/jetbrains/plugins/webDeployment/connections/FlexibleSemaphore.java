package com.jetbrains.plugins.webDeployment.connections;

/**
 * A counting semaphore whose number of permits can be changed while it is in use (the server's maximum of
 * connections).
 */
final class FlexibleSemaphore {
  private int myAvailable;
  private int myTaken;

  FlexibleSemaphore(int available) {
    myAvailable = Math.max(1, available);
  }

  synchronized void take() {
    boolean interrupted = false;
    while (myTaken >= myAvailable) {
      try {
        wait();
      }
      catch (InterruptedException e) {
        interrupted = true;
      }
    }
    myTaken++;
    if (interrupted) Thread.currentThread().interrupt();
  }

  synchronized void release() {
    if (myTaken > 0) myTaken--;
    notifyAll();
  }

  synchronized void setAvailable(int available) {
    myAvailable = Math.max(1, available);
    notifyAll();
  }
}
