// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.extensions;

import java.util.List;

public class ExtensionPoint<T> {
  private final ExtensionPointName<T> myName;

  public ExtensionPoint(ExtensionPointName<T> name) {
    myName = name;
  }

  public List<T> getExtensionList() {
    return myName.getExtensionList();
  }
}
