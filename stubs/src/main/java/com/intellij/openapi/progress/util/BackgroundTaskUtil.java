// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.progress.util;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.util.messages.Topic;

public class BackgroundTaskUtil {
  /** The publisher of the topic on the application's bus. */
  public static <L> L syncPublisher(Topic<L> topic) {
    return ApplicationManager.getApplication().getMessageBus().syncPublisher(topic);
  }
}
