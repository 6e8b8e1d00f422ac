// Stand-in for the host platform: only what the parts call.
package com.intellij.remote.ui;

/** The messages of the plug-in that shows a remote SDK form, found by key where it has them. */
public interface BundleAccessor {
  String messageOrNull(String key);
}
