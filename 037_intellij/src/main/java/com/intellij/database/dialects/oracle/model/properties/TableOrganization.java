package com.intellij.database.dialects.oracle.model.properties;

/** How an Oracle table keeps its rows: a heap, an index (index-organized), or a cluster by index or by hash. */
public enum TableOrganization {
  HEAP, INDEX, ORA_CLUSTERED_BY_INDEX, ORA_CLUSTERED_BY_HASH
}
