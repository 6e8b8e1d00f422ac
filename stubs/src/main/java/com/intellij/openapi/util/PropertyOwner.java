// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

/** Something whose state is kept under a property name. */
public interface PropertyOwner {
  String getPropertyName();
}
