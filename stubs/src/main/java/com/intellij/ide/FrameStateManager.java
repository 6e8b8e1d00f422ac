// Stand-in for the host platform: only what the parts call.
package com.intellij.ide;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the listeners of the frame's focus; the stand-in host has no frame, so nothing tells them. */
public class FrameStateManager {
  private final List<FrameStateListener> myListeners = new CopyOnWriteArrayList<>();

  public static FrameStateManager getInstance() {
    return host.Registry.service(FrameStateManager.class);
  }

  public void addListener(FrameStateListener listener) {
    myListeners.add(listener);
  }

  public void removeListener(FrameStateListener listener) {
    myListeners.remove(listener);
  }
}
