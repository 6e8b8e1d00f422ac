/*
 * Declares a Derby role as a named element under the root.
 */
package com.intellij.database.dialects.derby.model;

import com.intellij.database.model.basic.BasicModNamedElement;
import org.jetbrains.annotations.Nullable;

/** A role of the Derby model. */
public interface DerbyRole extends BasicModNamedElement {
  /**
   * Yields null when the role has no parent.
   */
  default @Nullable DerbyRoot getRoot() {
    return (DerbyRoot)getParent();
  }

}
