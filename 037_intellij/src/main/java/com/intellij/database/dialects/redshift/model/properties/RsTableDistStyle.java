package com.intellij.database.dialects.redshift.model.properties;

/** How a Redshift table's rows are spread over the nodes. */
public enum RsTableDistStyle {
  EVEN,
  KEY,
  ALL,
  AUTO
}
