// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.rename;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.psi.impl.beanProperties.BeanProperty;

/** Renames a bean property (its getter, setter and field) where the caret's context names one. */
public abstract class BeanPropertyRenameHandler implements RenameHandler {
  protected abstract BeanProperty getProperty(DataContext context);

  @Override
  public boolean isAvailableOnDataContext(DataContext dataContext) {
    return getProperty(dataContext) != null;
  }
}
