/*
 * Holds the mutex profile settings and adds them as Go test flags to a command line through patch.
 */
package com.selradex.profiler.mutex;

import com.selradex.i18n.GoBundle;
import com.selradex.profiler.PprofState;
import com.intellij.execution.target.TargetedCommandLineBuilder;
import com.intellij.execution.target.value.TargetValue;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;

public class PprofMutexState extends PprofState {
  private String myProfileFraction;

  public PprofMutexState() {
    super(PprofMutexConfigurationType.ID, PprofMutexConfigurationType.getName(), GoBundle.message("go.profiler.mutex.profile.prefix"));
  }

  public String getProfileFraction() {
    return myProfileFraction;
  }

  public void setProfileFraction(String profileFraction) {
    myProfileFraction = profileFraction;
  }

  @Override
  public void patch(@NotNull TargetedCommandLineBuilder cmd, TargetValue<String> outputPath) {
    cmd.addParameter("-test.mutexprofile"); // cmd is mutable, and it will be changed
    cmd.addParameter(outputPath);
    // A null, empty or whitespace-only fraction adds no fraction flag, so the test run keeps its
    // own default and gets only the profile output flags.
    if (!StringUtil.isEmptyOrSpaces(myProfileFraction)) {
      // Trimmed so that a value such as " 5 " is passed as "5".
      cmd.addParameters("-test.mutexprofilefraction", myProfileFraction.trim());
    }
  }
}
