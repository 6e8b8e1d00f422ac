// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.ui.layout.impl;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.project.Project;
import com.intellij.ui.tabs.JBTabsBorder;
import com.intellij.ui.tabs.TabInfo;
import com.intellij.ui.tabs.TabsListener;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;

/** Tabs over a list: the selected tab's component is shown; listeners hear of selections and removals. */
public class JBRunnerTabs extends JComponent {
  private final List<TabInfo> tabs = new ArrayList<>();
  private final List<TabsListener> listeners = new CopyOnWriteArrayList<>();
  private TabInfo selected;

  public JBRunnerTabs() {
    setLayout(new BorderLayout());
  }

  private boolean hideTabs;

  public boolean isHideTabs() {
    return hideTabs;
  }

  public void setHideTabs(boolean hideTabs) {
    this.hideTabs = hideTabs;
  }

  public JBRunnerTabs(Project project, Disposable parent) {
    this();
  }

  public List<TabInfo> getTabs() {
    return Collections.unmodifiableList(new ArrayList<>(tabs));
  }

  public JComponent getComponent() {
    return this;
  }

  protected JBTabsBorder createTabBorder() {
    return new JBTabsBorder(this);
  }

  /** Adds the tab at the end; the first tab added is selected. */
  public TabInfo addTab(TabInfo tab) {
    tabs.add(tab);
    if (selected == null) select(tab, false);
    return tab;
  }

  public void removeTab(TabInfo tab) {
    if (!tabs.remove(tab)) return;
    for (TabsListener listener : listeners) listener.tabRemoved(tab);
    if (selected == tab) {
      selected = null;
      remove(tab.getComponent());
      if (!tabs.isEmpty()) select(tabs.get(0), false);
    }
  }

  public void select(TabInfo tab, boolean requestFocus) {
    if (tab == selected || !tabs.contains(tab)) return;
    TabInfo old = selected;
    for (TabsListener listener : listeners) listener.beforeSelectionChanged(old, tab);
    if (old != null) remove(old.getComponent());
    selected = tab;
    add(tab.getComponent(), BorderLayout.CENTER);
    for (TabsListener listener : listeners) listener.selectionChanged(old, tab);
  }

  public TabInfo getSelectedInfo() {
    return selected;
  }

  /** The tab a popup was opened for: the selected one. */
  public TabInfo getTargetInfo() {
    return selected;
  }

  public JBRunnerTabs addListener(TabsListener listener) {
    listeners.add(listener);
    return this;
  }

  public JBRunnerTabs setPopupGroup(ActionGroup popupGroup, String place, boolean addNavigationGroup) {
    return this;
  }

  public JBRunnerTabs setTabDraggingEnabled(boolean enabled) {
    return this;
  }

  public JBRunnerTabs addTabMouseListener(MouseListener listener) {
    return this;
  }

  /** The tab whose label the event is on: the stand-in draws no labels. */
  public TabInfo findInfo(MouseEvent event) {
    return null;
  }
}
