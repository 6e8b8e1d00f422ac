/*
 * Holds the blocking-profile rate and turns it into go test flags. patch adds -test.blockprofile
 * with the output path, then adds -test.blockprofilerate only when a rate is set.
 */
package com.selradex.profiler.block;

import com.selradex.i18n.GoBundle;
import com.selradex.profiler.PprofState;
import com.intellij.execution.target.TargetedCommandLineBuilder;
import com.intellij.execution.target.value.TargetValue;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;

public class PprofBlockingState extends PprofState {
  private String myProfileRate;

  public PprofBlockingState() {
    super(PprofBlockingConfigurationType.ID, PprofBlockingConfigurationType.getName(),
          GoBundle.message("go.profiler.blocking.profile.prefix"));
  }

  public String getProfileRate() {
    return myProfileRate;
  }

  public void setProfileRate(String profileRate) {
    myProfileRate = profileRate;
  }

  @Override
  public void patch(@NotNull TargetedCommandLineBuilder cmd, TargetValue<String> outputPath) {
    cmd.addParameter("-test.blockprofile");
    cmd.addParameter(outputPath);
    // A null or blank rate adds no rate flag; otherwise surrounding spaces are trimmed, so " 5 "
    // becomes -test.blockprofilerate 5.
    if (!StringUtil.isEmptyOrSpaces(myProfileRate)) {
      cmd.addParameters("-test.blockprofilerate", myProfileRate.trim());
    }
  }
}
