/*
 * Declares a SQL Server database: an identified mate database with grants, extended properties, a
 * collation, schemas and roles.
 */
package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.BasicMetaProperty;
import java.util.*;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A database of the server: its schemas and principals. */
public interface MsDatabase extends BasicModMateDatabase, BasicModIdentifiedElement, MsGrantsHolder, MsExtendedPropertiesHolder {
  BasicMetaProperty<String> COLLATION =
    BasicMetaProperty.of("collation", MsDatabase.class, "getCollation", MsDatabase.class, "setCollation", String.class);
  /**
   * Null also serves as the model's default and is left out on export.
   */
  @Nullable String getCollation();
  void setCollation(@Nullable String collation);
  /**
   * Narrows the inherited schema family so callers get MsSchema elements without a cast.
   */
  @Override
  @NotNull ModNamingFamily<? extends MsSchema> getSchemas();
  @NotNull ModNamingIdentifyingFamily<? extends MsRole> getRoles();
}
