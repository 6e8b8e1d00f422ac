package com.intellij.dupLocator;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;

/**
 * The options of a duplicates search (an application service): the least cost of a fragment that the profiles hash,
 * and the cost at or under which a duplicate is left out.
 */
public class DuplocatorSettings implements PersistentStateComponent<DuplocatorSettings> {
  public int LOWER_BOUND = 10;
  public int DISCARD_COST = 0;

  public static DuplocatorSettings getInstance() {
    return ServiceManager.getService(DuplocatorSettings.class);
  }

  @Override
  public DuplocatorSettings getState() {
    return this;
  }

  @Override
  public void loadState(DuplocatorSettings state) {
    LOWER_BOUND = state.LOWER_BOUND;
    DISCARD_COST = state.DISCARD_COST;
  }
}
