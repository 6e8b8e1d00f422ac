// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.application;

import com.intellij.openapi.wm.IdeFrame;
import com.intellij.util.messages.Topic;

/** Told when the application's window gains or loses the focus (the stand-in host has none, so it tells no one). */
public interface ApplicationActivationListener {
  Topic<ApplicationActivationListener> TOPIC = new Topic<>("Application activation notifications", ApplicationActivationListener.class);

  default void applicationDeactivated(IdeFrame ideFrame) {
  }
}
