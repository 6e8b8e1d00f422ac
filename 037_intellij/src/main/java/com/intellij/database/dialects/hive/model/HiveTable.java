/*
 * Declares the Hive table element of the model: bucketing, the row-format SerDe and its
 * properties, input and output formats and drivers, location, table properties, skew settings, and
 * the external, stored-as-directories and temporary flags. Each setting has an accessor pair and a
 * BasicMetaProperty constant that names the property along with its getter and setter as text.
 * Several constants reuse names from HiveBaseTable. An interface field hides an inherited one of
 * the same name, so HiveTable.BUCKETS_NUM and the like resolve to the entries bound to HiveTable.
 * Child families are typed to Hive element kinds, and the schema comes from casting the parent.
 */
package com.intellij.database.dialects.hive.model;

import com.intellij.database.model.*;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.*;
import com.intellij.database.model.properties.*;
import com.intellij.database.dialects.hivebase.model.properties.*;
import java.util.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A table of the Hive model. */
public interface HiveTable extends HiveLikeTable, BasicTable, BasicModTableOrView, com.intellij.database.dialects.hivebase.model.HiveBaseTable {
  /**
   * int.class matches the primitive int taken by setBucketsNum, so this property has no null
   * state, unlike the String ones.
   */
  BasicMetaProperty<Integer> BUCKETS_NUM =
    BasicMetaProperty.of("bucketsNum", HiveTable.class, "getBucketsNum", HiveTable.class, "setBucketsNum", int.class);
  /**
   * Boolean properties name an is-prefixed getter, here isExternal.
   */
  BasicMetaProperty<Boolean> EXTERNAL =
    BasicMetaProperty.of("external", HiveTable.class, "isExternal", HiveTable.class, "setExternal", boolean.class);
  BasicMetaProperty<String> INPUT_DRIVER =
    BasicMetaProperty.of("inputDriver", HiveTable.class, "getInputDriver", HiveTable.class, "setInputDriver", String.class);
  BasicMetaProperty<String> INPUT_FORMAT =
    BasicMetaProperty.of("inputFormat", HiveTable.class, "getInputFormat", HiveTable.class, "setInputFormat", String.class);
  BasicMetaProperty<String> LOCATION =
    BasicMetaProperty.of("location", HiveTable.class, "getLocation", HiveTable.class, "setLocation", String.class);
  BasicMetaProperty<String> OUTPUT_DRIVER =
    BasicMetaProperty.of("outputDriver", HiveTable.class, "getOutputDriver", HiveTable.class, "setOutputDriver", String.class);
  BasicMetaProperty<String> OUTPUT_FORMAT =
    BasicMetaProperty.of("outputFormat", HiveTable.class, "getOutputFormat", HiveTable.class, "setOutputFormat", String.class);
  /**
   * The class passed is raw List, so NameValue appears only in the field's declared type.
   */
  BasicMetaProperty<List<NameValue>> PROPERTIES =
    BasicMetaProperty.of("properties", HiveTable.class, "getProperties", HiveTable.class, "setProperties", List.class);
  BasicMetaProperty<String> ROW_FORMAT_SERDE =
    BasicMetaProperty.of("rowFormatSerde", HiveTable.class, "getRowFormatSerde", HiveTable.class, "setRowFormatSerde", String.class);
  BasicMetaProperty<List<NameValue>> SERDE_PROPERTIES =
    BasicMetaProperty.of("serdeProperties", HiveTable.class, "getSerdeProperties", HiveTable.class, "setSerdeProperties", List.class);
  /**
   * Skew columns are a list of names, while the skew values below are kept as one string.
   */
  BasicMetaProperty<List<String>> SKEWED_BY_COLUMNS =
    BasicMetaProperty.of("skewedByColumns", HiveTable.class, "getSkewedByColumns", HiveTable.class, "setSkewedByColumns", List.class);
  BasicMetaProperty<String> SKEWED_BY_VALUES =
    BasicMetaProperty.of("skewedByValues", HiveTable.class, "getSkewedByValues", HiveTable.class, "setSkewedByValues", String.class);
  /**
   * The property name and both accessor strings keep the spelling of the declared methods
   * isStoredAsDirictories and setStoredAsDirictories.
   */
  BasicMetaProperty<Boolean> STORED_AS_DIRICTORIES =
    BasicMetaProperty.of("storedAsDirictories", HiveTable.class, "isStoredAsDirictories", HiveTable.class, "setStoredAsDirictories", boolean.class);

  @NotNull ModNamingFamily<? extends BasicModCheck> getChecks();
  /**
   * Columns are HiveTableColumn, whose getTable casts back to HiveTable.
   */
  @NotNull ModPositioningNamingFamily<? extends HiveTableColumn> getColumns();
  @NotNull ModNamingFamily<? extends HiveIndex> getIndices();
  @NotNull ModNamingFamily<? extends HiveForeignKey> getForeignKeys();
  void setSystem(boolean value);
  int getBucketsNum();
  void setBucketsNum(int value);
  @Nullable String getRowFormatSerde();
  void setRowFormatSerde(@Nullable String value);
  List<NameValue> getSerdeProperties();
  void setSerdeProperties(@Nullable List<NameValue> value);
  /**
   * Varargs form of the setter above, for passing entries inline.
   */
  void setSerdeProperties(NameValue... value);
  @Nullable String getInputFormat();
  void setInputFormat(@Nullable String value);
  @Nullable String getOutputFormat();
  void setOutputFormat(@Nullable String value);
  @Nullable String getInputDriver();
  void setInputDriver(@Nullable String value);
  @Nullable String getOutputDriver();
  void setOutputDriver(@Nullable String value);
  @Nullable String getLocation();
  void setLocation(@Nullable String value);
  List<NameValue> getProperties();
  void setProperties(@Nullable List<NameValue> value);
  void setProperties(NameValue... value);
  List<String> getSkewedByColumns();
  void setSkewedByColumns(@Nullable List<String> value);
  void setSkewedByColumns(String... value);
  @Nullable String getSkewedByValues();
  void setSkewedByValues(@Nullable String value);
  boolean isStoredAsDirictories();
  void setStoredAsDirictories(boolean value);
  boolean isExternal();
  void setExternal(boolean value);
  void setTemporary(boolean value);

  @Override
  default @Nullable HiveSchema getSchema() {
    return (HiveSchema)getParent();
  }
  /**
   * Bound to isTemporary and setTemporary; the setter is declared above.
   */
  BasicMetaProperty<Boolean> TEMPORARY =
    BasicMetaProperty.of("temporary", HiveTable.class, "isTemporary", HiveTable.class, "setTemporary", boolean.class);
}
