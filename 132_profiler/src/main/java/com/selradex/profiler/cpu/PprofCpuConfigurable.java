/*
 * Supplies an empty settings panel for CPU profiling: isModified always reports no change and
 * apply does nothing, so this editor exposes no options.
 */
package com.selradex.profiler.cpu;

import com.intellij.openapi.options.UnnamedConfigurable;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.Nullable;

public class PprofCpuConfigurable implements UnnamedConfigurable {
  private final JPanel myPanel;

  public PprofCpuConfigurable() {
    myPanel = new JPanel();
  }

  @Nullable
  @Override
  public JComponent createComponent() {
    return myPanel;
  }

  @Override
  public boolean isModified() {
    return false;
  }

  @Override
  public void apply() {
  }
}
