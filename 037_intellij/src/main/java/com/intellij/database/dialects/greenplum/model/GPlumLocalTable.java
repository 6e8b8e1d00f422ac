package com.intellij.database.dialects.greenplum.model;

import com.intellij.database.dialects.greenplum.model.properties.GPlumPartitionTree;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseLocalTable;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import java.util.List;

/** A stored table of Greenplum: its partitions, and their tree (each partition's parent, by object id). */
public interface GPlumLocalTable extends GPlumTable, PgGPlumBaseLocalTable {
  @NotNull ModNamingIdentifyingFamily<? extends GPlumPartition> getPartitions();
  @Nullable GPlumPartitionTree getPartitionsTree();
  void setPartitionsTree(@Nullable GPlumPartitionTree partitionsTree);
}
