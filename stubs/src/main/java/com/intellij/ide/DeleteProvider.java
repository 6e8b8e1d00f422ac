// Stand-in for the host platform: only what the parts call.
package com.intellij.ide;

import com.intellij.openapi.actionSystem.DataContext;

public interface DeleteProvider {
  default void deleteElement(DataContext dataContext) {
  }

  default boolean canDeleteElement(DataContext dataContext) {
    return false;
  }
}
