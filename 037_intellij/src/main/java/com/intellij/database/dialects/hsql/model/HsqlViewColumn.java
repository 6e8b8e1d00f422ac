/*
 * Declares the HSQLDB view column: its view is the parent cast to HsqlView (null when detached),
 * and it has a setter for the computed flag.
 */
package com.intellij.database.dialects.hsql.model;

import com.intellij.database.model.basic.BasicModTableOrViewColumn;
import org.jetbrains.annotations.Nullable;

/** A view column of the HSQLDB model. */
public interface HsqlViewColumn extends BasicModTableOrViewColumn {
  default @Nullable HsqlView getView() {
    return (HsqlView)getParent();
  }

  void setComputed(boolean computed);
}
