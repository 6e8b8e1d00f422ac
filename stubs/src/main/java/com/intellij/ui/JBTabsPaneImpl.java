// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import java.awt.Component;

/** Tabs over Swing's tabbed pane; index -1 adds at the end. */
public class JBTabsPaneImpl implements TabbedPane {
  private final JTabbedPane myPane;

  /**
   * This stub ignores the project and parent, while the platform ties the tabs to the parent's
   * disposal.
   */
  public JBTabsPaneImpl(Project project, int tabPlacement, Disposable parent) {
    myPane = new JTabbedPane(tabPlacement);
  }

  @Override
  public JComponent getComponent() {
    return myPane;
  }

  @Override
  public void insertTab(String title, Icon icon, Component component, String tip, int index) {
    myPane.insertTab(title, icon, component, tip, index < 0 ? myPane.getTabCount() : index);
  }

  @Override
  public int getTabCount() {
    return myPane.getTabCount();
  }

  @Override
  public void removeTabAt(int index) {
    myPane.removeTabAt(index);
  }

  @Override
  public Component getComponentAt(int index) {
    return myPane.getComponentAt(index);
  }
}
