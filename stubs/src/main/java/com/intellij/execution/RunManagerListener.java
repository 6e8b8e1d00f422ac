// Stand-in for the host platform: only what the parts call.
package com.intellij.execution;

import com.intellij.util.messages.Topic;

public interface RunManagerListener {
  Topic<RunManagerListener> TOPIC = new Topic<>(RunManagerListener.class);

  default void runConfigurationAdded(RunnerAndConfigurationSettings settings) {
  }

  default void runConfigurationChanged(RunnerAndConfigurationSettings settings) {
  }

  default void runConfigurationRemoved(RunnerAndConfigurationSettings settings) {
  }

  default void runConfigurationSelected(RunnerAndConfigurationSettings settings) {
  }
}
