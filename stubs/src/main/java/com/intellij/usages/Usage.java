// Stand-in for the host platform: only what the parts call.
package com.intellij.usages;

public interface Usage extends com.intellij.pom.Navigatable {
  default UsagePresentation getPresentation() {
    return new UsagePresentation() {};
  }
}
