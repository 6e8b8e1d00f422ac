/*
 * Describes a Derby view column: its view is its parent cast to DerbyView, and only its computed
 * flag has a setter here.
 */
package com.intellij.database.dialects.derby.model;

import com.intellij.database.model.basic.BasicModTableOrViewColumn;
import org.jetbrains.annotations.Nullable;

/** A view column of the Derby model. */
public interface DerbyViewColumn extends BasicModTableOrViewColumn {
  default @Nullable DerbyView getView() {
    return (DerbyView)getParent();
  }

  void setComputed(boolean computed);
}
