/*
 * Declares the Hive-family table contract: bucket count, the row-format SerDe and its properties,
 * input and output formats and drivers, and table properties. Each has a BasicMetaProperty
 * constant naming its getter and setter as text. getProperties comes from HiveBaseLikeTable, and
 * only its setter is added here. HiveTable declares constants with these same names bound to
 * itself, and those hide these when read through HiveTable.
 */
package com.intellij.database.dialects.hivebase.model;

import com.intellij.database.model.NameValue;
import com.intellij.database.model.basic.BasicTable;
import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/** A table of Hive's and Spark's models: its buckets, row format, storage and properties, which its description lists. */
public interface HiveBaseTable extends HiveBaseLikeTable, BasicTable {
  /**
   * int.class for the primitive int accessors, so a bucket count is never null.
   */
  BasicMetaProperty<Integer> BUCKETS_NUM =
    BasicMetaProperty.of("bucketsNum", HiveBaseTable.class, "getBucketsNum", HiveBaseTable.class, "setBucketsNum", int.class);
  BasicMetaProperty<String> ROW_FORMAT_SERDE =
    BasicMetaProperty.of("rowFormatSerde", HiveBaseTable.class, "getRowFormatSerde", HiveBaseTable.class, "setRowFormatSerde", String.class);
  /**
   * Raw List.class; the NameValue element type exists only in the field's declared type.
   */
  BasicMetaProperty<List<NameValue>> SERDE_PROPERTIES =
    BasicMetaProperty.of("serdeProperties", HiveBaseTable.class, "getSerdeProperties", HiveBaseTable.class, "setSerdeProperties", List.class);
  BasicMetaProperty<String> INPUT_FORMAT =
    BasicMetaProperty.of("inputFormat", HiveBaseTable.class, "getInputFormat", HiveBaseTable.class, "setInputFormat", String.class);
  BasicMetaProperty<String> OUTPUT_FORMAT =
    BasicMetaProperty.of("outputFormat", HiveBaseTable.class, "getOutputFormat", HiveBaseTable.class, "setOutputFormat", String.class);
  BasicMetaProperty<String> INPUT_DRIVER =
    BasicMetaProperty.of("inputDriver", HiveBaseTable.class, "getInputDriver", HiveBaseTable.class, "setInputDriver", String.class);
  BasicMetaProperty<String> OUTPUT_DRIVER =
    BasicMetaProperty.of("outputDriver", HiveBaseTable.class, "getOutputDriver", HiveBaseTable.class, "setOutputDriver", String.class);
  /**
   * Names getProperties, inherited from HiveBaseLikeTable, paired with the setProperties declared
   * at the end.
   */
  BasicMetaProperty<List<NameValue>> PROPERTIES =
    BasicMetaProperty.of("properties", HiveBaseTable.class, "getProperties", HiveBaseTable.class, "setProperties", List.class);

  int getBucketsNum();
  void setBucketsNum(int value);
  @Nullable String getRowFormatSerde();
  void setRowFormatSerde(@Nullable String value);
  /**
   * The list getters carry no nullability annotation, while their setters accept null.
   */
  List<NameValue> getSerdeProperties();
  void setSerdeProperties(@Nullable List<NameValue> value);
  @Nullable String getInputFormat();
  void setInputFormat(@Nullable String value);
  @Nullable String getOutputFormat();
  void setOutputFormat(@Nullable String value);
  @Nullable String getInputDriver();
  void setInputDriver(@Nullable String value);
  @Nullable String getOutputDriver();
  void setOutputDriver(@Nullable String value);
  void setProperties(@Nullable List<NameValue> value);
}
