/*
 * Declares the HSQLDB schema element under a database. It holds families of sequences, tables,
 * views, routines, synonyms and defined types. Its introspection version and timestamp are also
 * exposed as meta properties.
 */
package com.intellij.database.dialects.hsql.model;

import com.intellij.database.model.basic.BasicModSchema;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaProperty;
import java.util.Date;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A schema of the HSQLDB model. */
public interface HsqlSchema extends BasicModSchema {
  /**
   * Meta property for the time of the last introspection, a Date that may be null.
   */
  BasicMetaProperty<Date> INTROSPECTION_TIMESTAMP =
    BasicMetaProperty.of("introspectionTimestamp", HsqlSchema.class, "getIntrospectionTimestamp", HsqlSchema.class, "setIntrospectionTimestamp", Date.class);
  /**
   * Meta property for the introspection version, typed with the primitive int to match
   * getIntrospectionVersion.
   */
  BasicMetaProperty<Integer> INTROSPECTION_VERSION =
    BasicMetaProperty.of("introspectionVersion", HsqlSchema.class, "getIntrospectionVersion", HsqlSchema.class, "setIntrospectionVersion", int.class);

  /**
   * The database is the parent cast to HsqlDatabase, so a detached schema gives null.
   */
  default @Nullable HsqlDatabase getDatabase() {
    return (HsqlDatabase)getParent();
  }

  @NotNull ModNamingFamily<? extends HsqlSequence> getSequences();
  @NotNull ModNamingFamily<? extends HsqlTable> getTables();
  /**
   * Views and defined types sit in identifying families; the other kinds sit in plain naming
   * families.
   */
  @NotNull ModNamingIdentifyingFamily<? extends HsqlView> getViews();
  @NotNull ModNamingFamily<? extends HsqlRoutine> getRoutines();
  @NotNull ModNamingFamily<? extends HsqlSynonym> getSynonyms();
  @NotNull ModNamingIdentifyingFamily<? extends HsqlDefType> getDefTypes();
  int getIntrospectionVersion();
  void setIntrospectionVersion(int introspectionVersion);
  @Nullable Date getIntrospectionTimestamp();
  void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp);
}
