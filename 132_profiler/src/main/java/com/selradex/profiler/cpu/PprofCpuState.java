/*
 * Describes the CPU profile kind by ID, localized name and a localized prefix. patch appends
 * -test.cpuprofile and then the output path, which becomes that flag's value, and adds no rate
 * option.
 */
package com.selradex.profiler.cpu;

import com.selradex.i18n.GoBundle;
import com.selradex.profiler.PprofState;
import com.intellij.execution.target.TargetedCommandLineBuilder;
import com.intellij.execution.target.value.TargetValue;

import org.jetbrains.annotations.NotNull;

public class PprofCpuState extends PprofState {
  public PprofCpuState() {
    super(PprofCpuConfigurationType.ID, PprofCpuConfigurationType.getName(),
          GoBundle.message("go.profiler.cpu.profile.prefix"));
  }

  @Override
  public void patch(@NotNull TargetedCommandLineBuilder cmd, TargetValue<String> outputPath) {
    cmd.addParameter("-test.cpuprofile");
    cmd.addParameter(outputPath);
  }
}
