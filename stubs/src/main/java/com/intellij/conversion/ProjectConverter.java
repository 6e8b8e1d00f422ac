// Stand-in for the host platform: only what the parts call.
package com.intellij.conversion;

/** The conversions of a project's settings files. */
public abstract class ProjectConverter {
  public ConversionProcessor<ModuleSettings> createModuleFileConverter() {
    return null;
  }

  public ConversionProcessor<RunManagerSettings> createRunConfigurationsConverter() {
    return null;
  }

  /** Files besides the module, run-configuration and project files that the conversion changes. */
  public java.util.Collection<java.io.File> getAdditionalAffectedFiles() {
    return java.util.Collections.emptyList();
  }

  /** Called once every settings file has been pre-processed. */
  public void preProcessingFinished() throws CannotConvertException {
  }

  /** Called once every settings file has been processed and post-processed. */
  public void postProcessingFinished() throws CannotConvertException {
  }
}
