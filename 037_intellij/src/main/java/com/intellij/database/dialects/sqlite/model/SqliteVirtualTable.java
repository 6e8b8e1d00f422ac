/*
 * Describes a SQLite virtual table: its module name, its argument strings and a temporary flag,
 * each registered as a meta property. It also has index, foreign key and check families typed only
 * to their basic kinds. Its schema is the parent element cast to SqliteSchema.
 */
package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModTableOrView;
import com.intellij.database.model.basic.BasicTable;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaProperty;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A virtual table of the SQLite model. */
public interface SqliteVirtualTable extends SqliteTableOrView, BasicTable, BasicModTableOrView {
  BasicMetaProperty<String> MODULE =
    BasicMetaProperty.of("module", SqliteVirtualTable.class, "getModule", SqliteVirtualTable.class, "setModule", String.class);
  BasicMetaProperty<Boolean> TEMPORARY =
    BasicMetaProperty.of("temporary", SqliteVirtualTable.class, "isTemporary", SqliteVirtualTable.class, "setTemporary", boolean.class);
  /**
   * The property reads through getArguments_2 but writes through setArguments, so renaming either
   * method means changing the matching string here. The raw List leaves String as the element type
   * only in the signatures.
   */
  BasicMetaProperty<List> ARGUMENTS =
    BasicMetaProperty.of("arguments", SqliteVirtualTable.class, "getArguments_2", SqliteVirtualTable.class, "setArguments", List.class);

  @Override
  default @Nullable SqliteSchema getSchema() {
    return (SqliteSchema)getParent();
  }

  @NotNull ModFamily<? extends BasicModIndex> getIndices();
  @NotNull ModNamingFamily<? extends BasicModForeignKey> getForeignKeys();
  @NotNull ModNamingFamily<? extends BasicModCheck> getChecks();
  @NotNull List<String> getArguments_2();
  /**
   * Accepts null while getArguments_2 is marked non-null; the varargs form below takes the
   * arguments directly.
   */
  void setArguments(@Nullable List<String> arguments);
  void setArguments(String ... arguments);
  void setTemporary(boolean temporary);
  /**
   * The system flag has only a setter; unlike temporary, it has no meta property in this
   * interface.
   */
  void setSystem(boolean system);
  @Nullable String getModule();
  void setModule(@Nullable String module);
}
