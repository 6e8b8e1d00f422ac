// Stand-in for the host platform: only what the parts call.
package com.intellij.util.messages;

public class MessageBusConnection {
  public <L> void subscribe(Topic<L> topic, L handler) {
  }

  public <L> void subscribe(Topic<L> topic) {
  }

  public void setDefaultHandler(MessageHandler handler) {
  }

  public void disconnect() {
  }
}
