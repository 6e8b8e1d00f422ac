/*
 * Declares the HSQLDB argument, whose routine is its parent cast to HsqlRoutine.
 */
package com.intellij.database.dialects.hsql.model;

import com.intellij.database.model.basic.BasicModArgument;
import org.jetbrains.annotations.Nullable;

/** An argument of the HSQLDB model. */
public interface HsqlArgument extends BasicModArgument {
  /**
   * A null parent gives null.
   */
  default @Nullable HsqlRoutine getRoutine() {
    return (HsqlRoutine)getParent();
  }

}
