/*
 * Registers the mutex profiler as a pprof configuration type, tying its ID and localized name to
 * PprofMutexState for settings and to PprofMutexConfigurable for editing them. PprofMutexState's
 * constructor reads the same ID and name.
 */
package com.selradex.profiler.mutex;

import com.selradex.i18n.GoBundle;
import com.selradex.profiler.PprofConfigurationType;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.options.UnnamedConfigurable;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class PprofMutexConfigurationType extends PprofConfigurationType<PprofMutexState> {
  public static final String ID = "PprofMutexConfigurationType";

  public PprofMutexConfigurationType() {
    super(ID, getName(), AllIcons.Actions.Profile, "Mutex_profiler");
  }

  @Override
  public @NotNull PprofMutexState getTemplateState() {
    // Each call returns a new state whose fraction is null, so patch adds no fraction flag until
    // one is set.
    return new PprofMutexState();
  }

  @NotNull
  @Override
  public UnnamedConfigurable createConfigurable(@NotNull PprofMutexState state) {
    return new PprofMutexConfigurable(state);
  }

  @NotNull
  @Override
  protected Class<PprofMutexState> getStateClass() {
    return PprofMutexState.class;
  }

  @NotNull
  public static @Nls String getName() {
    return GoBundle.message("go.profiler.mutex.profiler.name");
  }
}
