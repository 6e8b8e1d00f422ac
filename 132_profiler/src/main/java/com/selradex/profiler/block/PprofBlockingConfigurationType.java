/*
 * Registers the blocking profiler as a PprofConfigurationType keyed by ID, passing the superclass
 * a localized name, the profile icon and the string Blocking_profiler. Each template is a fresh
 * PprofBlockingState, and createConfigurable wraps the given state in a PprofBlockingConfigurable
 * that edits it in place.
 */
package com.selradex.profiler.block;

import com.selradex.i18n.GoBundle;
import com.selradex.profiler.PprofConfigurationType;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.options.UnnamedConfigurable;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class PprofBlockingConfigurationType extends PprofConfigurationType<PprofBlockingState> {
  public static final String ID = "PprofBlockingConfigurationType";

  public PprofBlockingConfigurationType() {
    // getName is static because it runs as an argument to super, where instance methods cannot yet
    // be called.
    super(ID, getName(), AllIcons.Actions.Profile, "Blocking_profiler");
  }

  @NotNull
  @Override
  protected Class<PprofBlockingState> getStateClass() {
    return PprofBlockingState.class;
  }

  @NotNull
  @Override
  public PprofBlockingState getTemplateState() {
    return new PprofBlockingState();
  }

  @NotNull
  @Override
  public UnnamedConfigurable createConfigurable(@NotNull PprofBlockingState state) {
    return new PprofBlockingConfigurable(state);
  }

  @NotNull
  @Nls
  public static String getName() {
    return GoBundle.message("go.profiler.blocking.profiler.name");
  }
}
