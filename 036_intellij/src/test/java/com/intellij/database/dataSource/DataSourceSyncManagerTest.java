package com.intellij.database.dataSource;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class DataSourceSyncManagerTest {
  /** Stopping the synchronization of a source that has none running leaves it free for the next one. */
  @Test
  void stoppingAnIdleSourceLeavesItFree() {
    DataSourceSyncManager manager = new DataSourceSyncManager();
    LocalDataSource dataSource = new LocalDataSource();
    manager.stopSynchronization(dataSource);
    assertTrue(manager.isAbleToPerform(dataSource));
  }
}
