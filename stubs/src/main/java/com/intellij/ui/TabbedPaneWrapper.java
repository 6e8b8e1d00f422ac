// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import com.intellij.openapi.Disposable;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import java.awt.Component;

/** Tabs over a Swing tabbed pane; the disposable owns it. */
public class TabbedPaneWrapper {
  private final JTabbedPane myPane = new JTabbedPane();

  /**
   * The parent disposable is ignored here, while the platform class ties the tabbed pane's
   * disposal to it.
   */
  public TabbedPaneWrapper(Disposable parentDisposable) {
  }

  public JComponent getComponent() {
    return myPane;
  }

  public void addTab(String title, JComponent component) {
    myPane.addTab(title, component);
  }

  public void insertTab(String title, Icon icon, JComponent component, String tip, int index) {
    myPane.insertTab(title, icon, component, tip, index);
  }

  public void setIconAt(int index, Icon icon) {
    myPane.setIconAt(index, icon);
  }

  public void setTitleAt(int index, String title) {
    myPane.setTitleAt(index, title);
  }

  public int indexOfComponent(Component component) {
    return myPane.indexOfComponent(component);
  }

  public void setSelectedIndex(int index) {
    myPane.setSelectedIndex(index);
  }

  public int getSelectedIndex() {
    return myPane.getSelectedIndex();
  }

  public void setSelectedComponent(JComponent component) {
    myPane.setSelectedComponent(component);
  }

  public void addChangeListener(javax.swing.event.ChangeListener listener) {
    myPane.addChangeListener(listener);
  }

  public JComponent getSelectedComponent() {
    return (JComponent)myPane.getSelectedComponent();
  }

  public void removeAll() {
    myPane.removeAll();
  }

  public int getTabCount() {
    return myPane.getTabCount();
  }
}
