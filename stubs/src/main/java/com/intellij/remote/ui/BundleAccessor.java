// Stand-in for the host platform: only what the parts call.
package com.intellij.remote.ui;

/** The messages of the plug-in that shows a remote SDK form, found by key where it has them. */
public interface BundleAccessor {
  default String messageOrNull(String key) {
    return messageOrNull(key, new Object[0]);
  }

  default String messageOrNull(String key, Object... args) {
    return null;
  }

  default String message(String key, Object... args) {
    String message = messageOrNull(key, args);
    return message != null ? message : key;
  }
}
