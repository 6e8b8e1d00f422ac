// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.actionSystem.ex;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.util.messages.Topic;

/** Told of each action before it runs, over the application's message bus. */
public interface AnActionListener {
  Topic<AnActionListener> TOPIC = new Topic<>("action listener", AnActionListener.class);

  default void beforeActionPerformed(AnAction action, AnActionEvent event) {
  }
}
