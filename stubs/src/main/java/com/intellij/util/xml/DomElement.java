// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml;

import com.intellij.openapi.module.Module;

public interface DomElement {
  default Module getModule() {
    return null;
  }

  default boolean isValid() {
    return true;
  }
}
