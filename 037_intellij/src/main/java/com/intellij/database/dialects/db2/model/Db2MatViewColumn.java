/*
 * Declares a column of a Db2 mat view: a table-or-view column with a computed setter, whose view
 * is reached by casting its parent.
 */
package com.intellij.database.dialects.db2.model;

import com.intellij.database.dialects.db2.model.properties.*;
import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.properties.SourceError;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.math.BigInteger;
import java.util.Date;
import java.util.List;
import java.util.Set;

/** A mat view column of the Db2 model. */
public interface Db2MatViewColumn extends BasicModTableOrViewColumn {
  void setComputed(boolean computed);

  /**
   * A null parent gives null; a parent that is not a Db2MatView makes the cast throw.
   */
  default @Nullable Db2MatView getMatView() {
    return (Db2MatView)getParent();
  }
}
