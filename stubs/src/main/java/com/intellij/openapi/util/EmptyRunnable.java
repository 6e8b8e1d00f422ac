// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

public class EmptyRunnable implements Runnable {
  public static final Runnable INSTANCE = new EmptyRunnable();

  public static Runnable getInstance() {
    return INSTANCE;
  }

  @Override
  public void run() {
  }
}
