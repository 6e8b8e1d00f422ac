/*
 * Describes a memory view tab: its name, a required center component and an optional right
 * component; Closable tabs are told when removed.
 */
package com.intellij.profiler.ultimate.hprof.ui;

import javax.swing.JComponent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MemoryViewComponentTab {

  @Nls
  @NotNull
  String getTabName();

  @NotNull
  JComponent createCenterComponent();

  @Nullable
  JComponent createRightComponent();

  interface Closable extends MemoryViewComponentTab {
    void onClose();
  }
}
