// Stand-in for the host platform: only what the parts call.
package com.intellij.ide;

/** Told when the IDE's frame gains or loses the focus. */
public interface FrameStateListener {
  default void onFrameDeactivated() {
  }

  default void onFrameActivated() {
  }
}
