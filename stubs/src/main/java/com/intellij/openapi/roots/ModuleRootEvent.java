// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots;

import java.util.EventObject;

public class ModuleRootEvent extends EventObject {
  public ModuleRootEvent(Object source) {
    super(source);
  }
}
