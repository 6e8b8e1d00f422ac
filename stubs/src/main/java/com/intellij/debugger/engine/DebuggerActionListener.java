// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.engine;

/** Told of the user's debugger actions (on the project's message bus). */
public interface DebuggerActionListener {
  com.intellij.util.messages.Topic<DebuggerActionListener> TOPIC =
    com.intellij.util.messages.Topic.create("debugger actions", DebuggerActionListener.class);

  default void onRunToCursor(SuspendContextImpl context) {
  }
}
