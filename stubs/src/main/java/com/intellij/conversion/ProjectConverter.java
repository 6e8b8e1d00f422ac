// Stand-in for the host platform: only what the parts call.
package com.intellij.conversion;

/** The conversions of a project's settings files. */
public abstract class ProjectConverter {
  public ConversionProcessor<ModuleSettings> createModuleFileConverter() {
    return null;
  }
}
