// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.dashboard;

import com.intellij.util.messages.Topic;

public class RunDashboardManager {
  public static final Topic<RunDashboardListener> DASHBOARD_TOPIC = new Topic<>(RunDashboardListener.class);
}
