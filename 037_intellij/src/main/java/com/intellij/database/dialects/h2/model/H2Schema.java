/*
 * Declares an H2 schema under an H2Database. It holds sequences, domains, tables, views, routines,
 * aggregates, constants and synonyms, each in its own family. INTROSPECTION_VERSION and
 * INTROSPECTION_TIMESTAMP expose the schema's introspection version (a primitive int) and its
 * nullable timestamp by property name.
 */
package com.intellij.database.dialects.h2.model;

import com.intellij.database.model.basic.BasicModSchema;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaProperty;
import java.util.Date;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A schema of the H2 model. */
public interface H2Schema extends BasicModSchema {
  BasicMetaProperty<Date> INTROSPECTION_TIMESTAMP =
    BasicMetaProperty.of("introspectionTimestamp", H2Schema.class, "getIntrospectionTimestamp", H2Schema.class, "setIntrospectionTimestamp", Date.class);
  BasicMetaProperty<Integer> INTROSPECTION_VERSION =
    BasicMetaProperty.of("introspectionVersion", H2Schema.class, "getIntrospectionVersion", H2Schema.class, "setIntrospectionVersion", int.class);

  /**
   * An unchecked cast of the parent to H2Database; a null parent gives null.
   */
  default @Nullable H2Database getDatabase() {
    return (H2Database)getParent();
  }

  @NotNull ModNamingIdentifyingFamily<? extends H2Sequence> getSequences();
  @NotNull ModNamingIdentifyingFamily<? extends H2Domain> getDomains();
  @NotNull ModNamingIdentifyingFamily<? extends H2Table> getTables();
  @NotNull ModNamingIdentifyingFamily<? extends H2View> getViews();
  /**
   * Routines and aggregates sit in naming families without the identifying variant. Overloads of
   * one name are told apart by their index in the family, which H2GeneratedModelUtil.identity
   * appends as ";n".
   */
  @NotNull ModNamingFamily<? extends H2Routine> getRoutines();
  @NotNull ModNamingFamily<? extends H2Aggregate> getAggregates();
  @NotNull ModNamingIdentifyingFamily<? extends H2Constant> getConstants();
  @NotNull ModNamingIdentifyingFamily<? extends H2Synonym> getSynonyms();
  int getIntrospectionVersion();
  void setIntrospectionVersion(int introspectionVersion);
  @Nullable Date getIntrospectionTimestamp();
  /**
   * The timestamp is nullable, whereas the int version always has a value, which is 0 when never
   * set.
   */
  void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp);
}
