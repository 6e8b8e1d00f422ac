package com.intellij.database.dialects.redshift.model.properties;

/** Whether a Redshift table is in the cluster's snapshots. */
public enum RsTableBackupMode {
  ON,
  OFF
}
