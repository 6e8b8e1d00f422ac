// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.command;

public interface CommandListener {

  default void commandStarted(com.intellij.openapi.command.CommandEvent event) { }

  default void commandFinished(com.intellij.openapi.command.CommandEvent event) { }

  com.intellij.util.messages.Topic<CommandListener> TOPIC = new com.intellij.util.messages.Topic<>(CommandListener.class);
}
