/*
 * Describes a Cassandra table by joining the Cassandra table-like base with the generic table
 * interfaces, narrowing its column, index and trigger families to their Cassandra types.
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

/** A Cassandra table. */
public interface CassTable extends CassLikeTable, BasicTable, BasicModTableOrView {
  /**
   * Columns use a positioning family, so their order is kept, unlike the index, check and trigger
   * families.
   */
  @NotNull ModPositioningNamingFamily<? extends CassTableColumn> getColumns();
  @NotNull ModNamingFamily<? extends CassIndex> getIndices();
  ModNamingFamily<? extends BasicModCheck> getChecks();
  ModNamingFamily<? extends CassTrigger> getTriggers();
  void setSystem(boolean system);
  void setTemporary(boolean temporary);
}
