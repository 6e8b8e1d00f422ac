// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots;

import com.intellij.openapi.projectRoots.Sdk;

public interface JdkOrderEntry extends OrderEntry {
  default Sdk getJdk() {
    return null;
  }

  default String getJdkName() {
    return getJdk() == null ? null : getJdk().getName();
  }
}
