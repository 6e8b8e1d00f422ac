/*
 * Holds the memory-profile rate and turns it into go test flags. patch adds -test.memprofile with
 * the output path, then adds -test.memprofilerate only when a rate is set.
 */
package com.selradex.profiler.memory;

import com.selradex.i18n.GoBundle;
import com.selradex.profiler.PprofState;
import com.intellij.execution.target.TargetedCommandLineBuilder;
import com.intellij.execution.target.value.TargetValue;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;

public class PprofMemoryState extends PprofState {
  private String myProfileRate;

  public PprofMemoryState() {
    super(PprofMemoryConfigurationType.ID, PprofMemoryConfigurationType.getName(),
          GoBundle.message("go.profiler.memory.profile.prefix"));
  }

  public String getProfileRate() {
    return myProfileRate;
  }

  public void setProfileRate(String profilingRate) {
    myProfileRate = profilingRate;
  }

  @Override
  public void patch(@NotNull TargetedCommandLineBuilder cmd, TargetValue<String> outputPath) {
    cmd.addParameter("-test.memprofile");
    cmd.addParameter(outputPath);
    // A null or blank rate adds no rate flag; otherwise the value is trimmed, so "512 " yields
    // -test.memprofilerate 512.
    if (!StringUtil.isEmptyOrSpaces(myProfileRate)) {
      cmd.addParameters("-test.memprofilerate", myProfileRate.trim());
    }
  }
}
