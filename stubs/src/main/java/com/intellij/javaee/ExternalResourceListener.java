// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee;

/** Told when the user's external resource mappings change. */
public interface ExternalResourceListener {
  void externalResourceChanged();
}
