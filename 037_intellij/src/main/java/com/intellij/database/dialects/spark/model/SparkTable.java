/*
 * Describes a Spark table with its checks family and its Hive-style storage settings: bucket
 * count, row format serde and serde properties, input and output formats and drivers, and
 * location. It also holds free-form table properties. Each setting has a getter and setter and is
 * registered as a BasicMetaProperty constant that names those methods. The schema holding the
 * table is reached through the parent link, cast to the Spark schema type. The type joins the
 * Spark-like table, basic table and Hive-based table roles.
 */
package com.intellij.database.dialects.spark.model;

import com.intellij.database.model.*;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.*;
import com.intellij.database.model.properties.*;
import com.intellij.database.dialects.hivebase.model.properties.*;
import java.util.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import com.intellij.database.model.basic.BasicModTableOrView;
import com.intellij.database.model.basic.BasicTable;

/** A table of the Spark model. */
public interface SparkTable extends SparkLikeTable, BasicTable, BasicModTableOrView, com.intellij.database.dialects.hivebase.model.HiveBaseTable {
  /**
   * Registered with primitive int, so the bucket count is always a plain number and never null.
   */
  BasicMetaProperty<Integer> BUCKETS_NUM =
    BasicMetaProperty.of("bucketsNum", SparkTable.class, "getBucketsNum", SparkTable.class, "setBucketsNum", int.class);
  BasicMetaProperty<String> INPUT_DRIVER =
    BasicMetaProperty.of("inputDriver", SparkTable.class, "getInputDriver", SparkTable.class, "setInputDriver", String.class);
  BasicMetaProperty<String> INPUT_FORMAT =
    BasicMetaProperty.of("inputFormat", SparkTable.class, "getInputFormat", SparkTable.class, "setInputFormat", String.class);
  BasicMetaProperty<String> LOCATION =
    BasicMetaProperty.of("location", SparkTable.class, "getLocation", SparkTable.class, "setLocation", String.class);
  BasicMetaProperty<String> OUTPUT_DRIVER =
    BasicMetaProperty.of("outputDriver", SparkTable.class, "getOutputDriver", SparkTable.class, "setOutputDriver", String.class);
  BasicMetaProperty<String> OUTPUT_FORMAT =
    BasicMetaProperty.of("outputFormat", SparkTable.class, "getOutputFormat", SparkTable.class, "setOutputFormat", String.class);
  BasicMetaProperty<List<NameValue>> PROPERTIES =
    BasicMetaProperty.of("properties", SparkTable.class, "getProperties", SparkTable.class, "setProperties", List.class);
  BasicMetaProperty<String> ROW_FORMAT_SERDE =
    BasicMetaProperty.of("rowFormatSerde", SparkTable.class, "getRowFormatSerde", SparkTable.class, "setRowFormatSerde", String.class);
  /**
   * Kept apart from PROPERTIES below: these name-value pairs belong to the row format serde, not
   * to the table itself.
   */
  BasicMetaProperty<List<NameValue>> SERDE_PROPERTIES =
    BasicMetaProperty.of("serdeProperties", SparkTable.class, "getSerdeProperties", SparkTable.class, "setSerdeProperties", List.class);

  @NotNull ModNamingFamily<? extends BasicModCheck> getChecks();
  /**
   * Only setters are declared here for the system and temporary flags; this interface registers no
   * meta property for either.
   */
  void setSystem(boolean system);
  void setTemporary(boolean temporary);
  int getBucketsNum();
  void setBucketsNum(int v);
  @Nullable String getRowFormatSerde();
  void setRowFormatSerde(@Nullable String v);
  @NotNull List<NameValue> getSerdeProperties();
  /**
   * Accepts null while the getter is marked non-null; the varargs overload below takes NameValue
   * items directly.
   */
  void setSerdeProperties(@Nullable List<NameValue> v);
  void setSerdeProperties(NameValue... v);
  @Nullable String getInputFormat();
  void setInputFormat(@Nullable String v);
  @Nullable String getOutputFormat();
  void setOutputFormat(@Nullable String v);
  @Nullable String getInputDriver();
  void setInputDriver(@Nullable String v);
  @Nullable String getOutputDriver();
  void setOutputDriver(@Nullable String v);
  @Nullable String getLocation();
  void setLocation(@Nullable String v);
  @NotNull List<NameValue> getProperties();
  /**
   * Same null-accepting and varargs pair as for serde properties, but stored as a separate list.
   */
  void setProperties(@Nullable List<NameValue> v);
  void setProperties(NameValue... v);

  /**
   * Casts the parent element: a null parent yields null, and a parent of any other type throws
   * ClassCastException.
   */
  @Override
  default @Nullable SparkSchema getSchema() {
    return (SparkSchema)getParent();
  }
}
