/*
 * Exposes a schema's contents as five child families, each narrowed to its SQL Server element
 * type.
 */
package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.BasicMetaProperty;
import java.util.*;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A schema of a database. */
public interface MsSchema extends BasicModSchema, BasicModIdentifiedElement, MsExtendedPropertiesHolder {
  /**
   * Each family here is a naming-identifying one, unlike the naming-only families under MsTable.
   */
  @NotNull ModNamingIdentifyingFamily<? extends MsTable> getTables();
  @NotNull ModNamingIdentifyingFamily<? extends MsRoutine> getRoutines();
  @NotNull ModNamingIdentifyingFamily<? extends MsSequence> getSequences();
  @NotNull ModNamingIdentifyingFamily<? extends MsAliasType> getAliasTypes();
  @NotNull ModNamingIdentifyingFamily<? extends MsTableType> getTableTypes();
}
