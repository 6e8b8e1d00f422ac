/*
 * DatabaseDriverManagerImpl fires these events from updateDriver and removeDriver, after releasing
 * its lock.
 */
package com.intellij.database.dataSource;

import java.util.EventListener;

/** Hears of drivers added, changed and removed. */
public interface DatabaseDriverListener extends EventListener {
  void driverAdded(DatabaseDriver driver);

  void driverUpdated(DatabaseDriver driver);

  void driverRemoved(DatabaseDriver driver);

  /**
   * The methods are empty, so a listener overrides only the events it needs.
   */
  class Adapter implements DatabaseDriverListener {
    @Override
    public void driverAdded(DatabaseDriver driver) {
    }

    @Override
    public void driverUpdated(DatabaseDriver driver) {
    }

    @Override
    public void driverRemoved(DatabaseDriver driver) {
    }
  }
}
