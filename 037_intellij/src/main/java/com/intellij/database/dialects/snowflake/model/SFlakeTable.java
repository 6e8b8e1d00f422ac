/*
 * Describes a Snowflake table in the model: its kind, clustering expression, retention time and
 * three stage settings, each stage setting held as a list of NameValue pairs. Every setting has a
 * BasicMetaProperty constant naming its accessors, and the schema is reached by casting the
 * parent.
 */
package com.intellij.database.dialects.snowflake.model;

import com.intellij.database.model.*;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.*;
import com.intellij.database.model.properties.*;
import com.intellij.database.dialects.snowflake.model.properties.*;
import java.util.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A table of the Snowflake model. */
public interface SFlakeTable extends BasicTable, BasicModTableOrView {
  BasicMetaProperty<String> CLUSTER_BY =
    BasicMetaProperty.of("clusterBy", SFlakeTable.class, "getClusterBy", SFlakeTable.class, "setClusterBy", String.class);
  BasicMetaProperty<Integer> RETENTION_TIME =
    BasicMetaProperty.of("retentionTime", SFlakeTable.class, "getRetentionTime", SFlakeTable.class, "setRetentionTime", int.class);
  /**
   * List.class is a raw token, so the NameValue element type lives only in the generic parameter,
   * not in the class passed here.
   */
  BasicMetaProperty<List<NameValue>> STAGE_COPY_OPTIONS =
    BasicMetaProperty.of("stageCopyOptions", SFlakeTable.class, "getStageCopyOptions", SFlakeTable.class, "setStageCopyOptions", List.class);
  BasicMetaProperty<List<NameValue>> STAGE_FILE_FORMAT =
    BasicMetaProperty.of("stageFileFormat", SFlakeTable.class, "getStageFileFormat", SFlakeTable.class, "setStageFileFormat", List.class);
  BasicMetaProperty<List<NameValue>> STAGE_LOCATION =
    BasicMetaProperty.of("stageLocation", SFlakeTable.class, "getStageLocation", SFlakeTable.class, "setStageLocation", List.class);
  BasicMetaProperty<SFlakeTableKind> TABLE_KIND =
    BasicMetaProperty.of("tableKind", SFlakeTable.class, "getTableKind", SFlakeTable.class, "setTableKind", SFlakeTableKind.class);

  ModNamingFamily<? extends BasicModCheck> getChecks();
  void setSystem(boolean system);
  void setTemporary(boolean temporary);
  SFlakeTableKind getTableKind();
  /**
   * The kind is one of TABLE, TRANSIENT or TEMPORARY, or null when cleared through this setter.
   */
  void setTableKind(@Nullable SFlakeTableKind tableKind);
  String getClusterBy();
  void setClusterBy(@Nullable String clusterBy);
  int getRetentionTime();
  void setRetentionTime(int retentionTime);
  List<NameValue> getStageFileFormat();
  /**
   * With both a List overload and a varargs overload, a bare null argument is ambiguous to the
   * compiler; write (List<NameValue>) null to pass null.
   */
  void setStageFileFormat(@Nullable List<NameValue> stageFileFormat);
  void setStageFileFormat(NameValue... stageFileFormat);
  List<NameValue> getStageCopyOptions();
  void setStageCopyOptions(@Nullable List<NameValue> stageCopyOptions);
  void setStageCopyOptions(NameValue... stageCopyOptions);
  List<NameValue> getStageLocation();
  void setStageLocation(@Nullable List<NameValue> stageLocation);
  void setStageLocation(NameValue... stageLocation);

  @Override
  default @Nullable SFlakeSchema getSchema() {
    // A null parent yields null; a parent that is not an SFlakeSchema throws ClassCastException.
    return (SFlakeSchema)getParent();
  }
}
