// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.ui.layout.impl;

import com.intellij.ui.tabs.TabInfo;

import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;

public class JBRunnerTabs extends JComponent {
  public List<TabInfo> getTabs() {
    return Collections.emptyList();
  }
}
