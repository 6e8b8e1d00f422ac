/*
 * Hosts memory view tabs in a closable tab container, placing each tab's center and right
 * components side by side in a splitter. Closable tabs are remembered through a client property on
 * their splitter, and a removal listener reads it back to call onClose. The tab strip is hidden
 * whenever exactly one tab remains.
 */
package com.intellij.profiler.ultimate.hprof.ui;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.profiler.ui.JBRunnerClosableTabs;
import com.intellij.ui.OnePixelSplitter;
import com.intellij.ui.tabs.TabInfo;
import com.intellij.ui.tabs.TabsListener;
import com.intellij.util.ui.components.BorderLayoutPanel;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public final class MemoryViewTopLevelComponent extends BorderLayoutPanel implements Disposable {

  private final JBRunnerClosableTabs myTabs;
  @NotNull
  private final Project myProject;
  private static final Key<MemoryViewComponentTab> MEMORY_TAB = Key.create("MemoryViewComponentTab.key");

  public MemoryViewTopLevelComponent(@NotNull Project project) {
    super();
    myTabs = new JBRunnerClosableTabs(project, this);
    myProject = project;

    myTabs.addListener(new TabsListener() {
      @Override
      public void tabRemoved(@NotNull TabInfo tabToRemove) {
        // Recomputes strip visibility after a removal, using the same rule that addTab applies.
        myTabs.setHideTabs(myTabs.getTabs().size() == 1);
        // Only splitters of Closable tabs carry this property, so other tabs yield null and are
        // skipped.
        Object value = tabToRemove.getComponent().getClientProperty(MEMORY_TAB);
        if (value instanceof MemoryViewComponentTab.Closable) {
          ((MemoryViewComponentTab.Closable)value).onClose();
        }
      }
    });
    addToCenter(myTabs);
  }

  public void addTab(MemoryViewComponentTab tab) {
    addTab(tab, null);
  }

  public void addTab(MemoryViewComponentTab tab, JComponent focusable) {
    OnePixelSplitter splitter = new OnePixelSplitter();
    splitter.setFirstComponent(tab.createCenterComponent());
    // The right component may be null, which leaves the splitter's second side empty.
    splitter.setSecondComponent(tab.createRightComponent());
    TabInfo info = new TabInfo(splitter);
    info.setText(tab.getTabName());
    if (focusable != null) {
      info.setPreferredFocusableComponent(focusable);
    }
    if (tab instanceof MemoryViewComponentTab.Closable) {
      myTabs.addClosableTab(info, true);
      // Stored after adding so the removal listener can find the tab object from the tab's
      // component.
      splitter.putClientProperty(MEMORY_TAB, tab);
    }
    else {
      myTabs.addTab(info);
    }
    myTabs.setHideTabs(myTabs.getTabs().size() == 1);
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  @Override
  public void dispose() {
    myTabs.removeAll();
  }
}
