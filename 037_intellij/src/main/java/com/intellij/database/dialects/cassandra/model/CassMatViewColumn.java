/*
 * Models a materialized view column, adding a setter for the computed flag and a typed way back to
 * the owning view.
 */
package com.intellij.database.dialects.cassandra.model;

import com.intellij.database.model.*;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.*;
import com.intellij.database.model.properties.*;
import com.intellij.database.dialects.cassandra.model.properties.*;
import java.util.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A Cassandra materialized view's column. */
public interface CassMatViewColumn extends BasicModTableOrViewColumn {
  void setComputed(boolean value);

  /**
   * Casts the parent to CassMatView; a null parent stays null, and a parent of any other kind
   * throws ClassCastException.
   */
  default @Nullable CassMatView getMatView() {
    return (CassMatView)getParent();
  }
}
