/*
 * Base for pprof profiler configurations. The configuration type id and the dump-name prefix are
 * fixed at construction, while the display name is mutable and persisted as the XML attribute
 * "name". Subclasses add their profiling flags to the command line in patch.
 */
package com.selradex.profiler;

import com.intellij.execution.target.TargetedCommandLineBuilder;
import com.intellij.execution.target.value.TargetValue;
import com.intellij.profiler.api.configurations.ProfilerConfigurationState;
import com.intellij.util.xmlb.annotations.Attribute;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PprofState implements ProfilerConfigurationState {
  private final String myConfigurationTypeId;
  private String myDisplayName;
  private final String myProfilerDumpPrefix;

  protected PprofState(@NotNull String configurationId, @Nls @NotNull String name, @NotNull String profilerDumpPrefix) {
    myConfigurationTypeId = configurationId;
    myDisplayName = name;
    myProfilerDumpPrefix = profilerDumpPrefix;
  }

  @Override
  @NotNull
  public String getConfigurationTypeId() {
    return myConfigurationTypeId;
  }

  @Attribute("name")
  @Nullable
  public String getDisplayName() {
    return myDisplayName;
  }

  public void setDisplayName(@Nullable String displayName) {
    myDisplayName = displayName;
  }

  @NotNull
  String getProfilerDumpName(@NotNull String runConfigurationName) {
    // For example, prefix "CPU" and run configuration "MyTest" give "CPU 'MyTest'".
    return myProfilerDumpPrefix + " '" + runConfigurationName + "'";
  }

  /**
   * PprofConfigurationExtension calls this with the target-side path the profile must be written
   * to.
   */
  public abstract void patch(@NotNull TargetedCommandLineBuilder cmdLine, TargetValue<String> outputPath);
}
