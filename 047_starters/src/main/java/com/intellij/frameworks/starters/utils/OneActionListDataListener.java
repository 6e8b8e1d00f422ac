/*
 * Adapts one Runnable to Swing's ListDataListener and runs it on every add, remove or
 * contents-change event, so any change to a list model triggers the same reaction.
 */
package com.intellij.frameworks.starters.utils;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class OneActionListDataListener implements ListDataListener {
  private final Runnable myAction;

  public OneActionListDataListener(Runnable action) {
    myAction = action;
  }

  @Override
  public void intervalAdded(ListDataEvent e) {
    myAction.run();
  }

  @Override
  public void intervalRemoved(ListDataEvent e) {
    myAction.run();
  }

  @Override
  public void contentsChanged(ListDataEvent e) {
    myAction.run();
  }
}
