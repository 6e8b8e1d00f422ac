/*
 * Registers the CPU profiler as a PprofConfigurationType keyed by ID, with a localized name, the
 * profile icon and the string CPU_Profiler. Templates are new PprofCpuState objects, and
 * createConfigurable ignores the state it is given.
 */
package com.selradex.profiler.cpu;

import com.selradex.i18n.GoBundle;
import com.selradex.profiler.PprofConfigurationType;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.options.UnnamedConfigurable;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class PprofCpuConfigurationType extends PprofConfigurationType<PprofCpuState> {
  public static final String ID = "PprofCpuConfigurationType";

  public PprofCpuConfigurationType() {
    // getName is static so it can run inside the super call, before the instance exists.
    super(ID, getName(), AllIcons.Actions.Profile, "CPU_Profiler");
  }

  @NotNull
  @Override
  protected Class<PprofCpuState> getStateClass() {
    return PprofCpuState.class;
  }

  @NotNull
  @Override
  public PprofCpuState getTemplateState() {
    return new PprofCpuState();
  }

  @NotNull
  @Override
  public UnnamedConfigurable createConfigurable(@NotNull PprofCpuState state) {
    return new PprofCpuConfigurable();
  }

  @NotNull
  @Nls
  public static String getName() {
    return GoBundle.message("go.profiler.cpu.profiler.name");
  }
}
