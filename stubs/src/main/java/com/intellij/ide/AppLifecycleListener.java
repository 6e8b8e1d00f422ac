// Stand-in for the host platform: only what the parts call.
package com.intellij.ide;

import com.intellij.util.messages.Topic;

import java.util.List;

/** Told of the application's life: its first frame made. */
public interface AppLifecycleListener {
  Topic<AppLifecycleListener> TOPIC = new Topic<>("application lifecycle", AppLifecycleListener.class);

  default void appFrameCreated(List<String> commandLineArgs) {
  }
}
