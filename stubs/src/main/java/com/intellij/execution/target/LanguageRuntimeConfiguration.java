// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.target;

/** The settings of a language runtime on a target. */
public class LanguageRuntimeConfiguration extends ContributedConfigurationBase {
  public LanguageRuntimeConfiguration(String typeId) {
    super(typeId);
  }
}
