// Stand-in for the host platform: only what the parts call.
package com.intellij.util.messages;

public class Topic<L> {
  public Topic(Class<L> listenerClass) {
  }
}
