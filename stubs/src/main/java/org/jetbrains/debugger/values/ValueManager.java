// Stand-in for the host platform: only what the parts call.
package org.jetbrains.debugger.values;

/** Makes the debugger's values; its cache stamp moves on when the cached values go stale. */
public abstract class ValueManager {
  private volatile int myCacheStamp;

  public int getCacheStamp() {
    return myCacheStamp;
  }

  public void clearCaches() {
    myCacheStamp++;
  }
}
