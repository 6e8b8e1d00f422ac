// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.impl.module;

import b.i.L;
import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.module.YModule;

public class YModuleImpl extends GraphBase implements YModule {
  public YModuleImpl(L delegee) {
    super(delegee);
  }
}
