package com.intellij.database.model;

import org.jetbrains.annotations.Nullable;

/** A cluster that stores tables' rows together. */
public interface DasCluster extends DasSchemaChild {
  @Nullable ClusterType getClusterType();
}
