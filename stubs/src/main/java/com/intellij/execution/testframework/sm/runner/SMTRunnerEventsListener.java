// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.testframework.sm.runner;

import com.intellij.util.messages.Topic;

public interface SMTRunnerEventsListener {
  Topic<SMTRunnerEventsListener> TEST_STATUS = Topic.create("test status", SMTRunnerEventsListener.class);

  default void onTestingStarted(SMTestProxy.SMRootTestProxy testsRoot) {
  }

  default void onTestFailed(SMTestProxy test) {
  }

  default void onBeforeTestingFinished(SMTestProxy.SMRootTestProxy testsRoot) {
  }
}
