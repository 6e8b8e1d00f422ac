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
}
