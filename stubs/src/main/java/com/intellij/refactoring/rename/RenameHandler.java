// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.rename;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.refactoring.RefactoringActionHandler;

public interface RenameHandler extends RefactoringActionHandler {
  default boolean isAvailableOnDataContext(DataContext dataContext) {
    return false;
  }
}
