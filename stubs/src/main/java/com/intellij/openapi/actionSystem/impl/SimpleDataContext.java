// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.actionSystem.impl;

import com.intellij.openapi.actionSystem.DataContext;

import java.util.Map;

public class SimpleDataContext implements DataContext {
  private final Map<String, Object> myData;
  private final DataContext myParent;

  private SimpleDataContext(Map<String, Object> data, DataContext parent) {
    myData = data;
    myParent = parent;
  }

  public static DataContext getSimpleContext(Map<String, Object> data, DataContext parent) {
    return new SimpleDataContext(data, parent);
  }

  public static DataContext getSimpleContext(String dataId, Object data, DataContext parent) {
    return new SimpleDataContext(Map.of(dataId, data), parent);
  }

  /** A context that holds the project. */
  public static DataContext getProjectContext(com.intellij.openapi.project.Project project) {
    return getSimpleContext(com.intellij.openapi.actionSystem.CommonDataKeys.PROJECT.getName(), project);
  }

  public static DataContext getSimpleContext(String dataId, Object data) {
    return new SimpleDataContext(Map.of(dataId, data), null);
  }

  @Override
  public Object getData(String dataId) {
    if (myData.containsKey(dataId)) return myData.get(dataId);
    return myParent == null ? null : myParent.getData(dataId);
  }

  public static final DataContext EMPTY_CONTEXT = new SimpleDataContext(Map.of(), null);

  /**
   * The flag is ignored: no data rules derive further values, unlike the platform's context made
   * with rules.
   */
  public static DataContext getSimpleContext(Map<String, Object> data, DataContext parent, boolean withRules) {
    return new SimpleDataContext(data, parent);
  }
}
