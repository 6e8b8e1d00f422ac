/*
 * Registers the memory profiler as a PprofConfigurationType keyed by ID, passing a localized name,
 * the profile icon and the string Memory_profiler. Each template is a fresh PprofMemoryState, and
 * createConfigurable wraps the given state in a PprofMemoryConfigurable that edits it in place.
 */
package com.selradex.profiler.memory;

import com.selradex.i18n.GoBundle;
import com.selradex.profiler.PprofConfigurationType;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.options.UnnamedConfigurable;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class PprofMemoryConfigurationType extends PprofConfigurationType<PprofMemoryState> {
  public static final String ID = "PprofMemoryConfigurationType";

  public PprofMemoryConfigurationType() {
    // getName is static because it is evaluated as a super argument, before any instance method
    // may run.
    super(ID, getName(), AllIcons.Actions.Profile, "Memory_profiler");
  }

  @NotNull
  @Override
  protected Class<PprofMemoryState> getStateClass() {
    return PprofMemoryState.class;
  }

  @NotNull
  @Override
  public PprofMemoryState getTemplateState() {
    return new PprofMemoryState();
  }

  @NotNull
  @Override
  public UnnamedConfigurable createConfigurable(@NotNull PprofMemoryState state) {
    return new PprofMemoryConfigurable(state);
  }

  @NotNull
  @Nls
  public static String getName() {
    return GoBundle.message("go.profiler.memory.profiler.name");
  }
}
