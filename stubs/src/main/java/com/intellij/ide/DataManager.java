// Stand-in for the host platform: only what the parts call.
package com.intellij.ide;

import com.intellij.openapi.actionSystem.DataContext;

import java.awt.Component;

public class DataManager {
  private static final DataManager instance = new DataManager();

  public static DataManager getInstance() {
    return instance;
  }

  public DataContext getDataContext() {
    return new DataContext() {};
  }

  public DataContext getDataContext(Component component) {
    return new DataContext() {};
  }

  public org.jetbrains.concurrency.Promise<DataContext> getDataContextFromFocusAsync() {
    return org.jetbrains.concurrency.Promises.resolvedPromise(getDataContext());
  }
}
