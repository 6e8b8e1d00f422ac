// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.target;

/** A run target: where runs happen, and the language runtimes it holds. */
public class TargetEnvironmentConfiguration extends ContributedConfigurationBase {
  private final ContributedConfigurationsList<LanguageRuntimeConfiguration> myRuntimes = new ContributedConfigurationsList<>();

  public TargetEnvironmentConfiguration(String typeId) {
    super(typeId);
  }

  public ContributedConfigurationsList<LanguageRuntimeConfiguration> getRuntimes() {
    return myRuntimes;
  }

  /** The factory of this target's environments; the stand-in host knows local targets only. */
  public TargetEnvironmentFactory createEnvironmentFactory(com.intellij.openapi.project.Project project) {
    return new com.intellij.execution.target.local.LocalTargetEnvironmentFactory();
  }
}
