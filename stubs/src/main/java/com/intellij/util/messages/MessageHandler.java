// Stand-in for the host platform: only what the parts call.
package com.intellij.util.messages;

import java.lang.reflect.Method;

public interface MessageHandler {
  void handle(Method event, Object... params);
}
