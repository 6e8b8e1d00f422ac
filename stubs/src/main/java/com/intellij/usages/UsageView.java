// Stand-in for the host platform: only what the parts call.
package com.intellij.usages;

public interface UsageView extends com.intellij.openapi.Disposable {
  default void setAdditionalComponent(javax.swing.JComponent component) {
  }

  default void dispose() {
  }
}
