package com.intellij.docker.remote.run.target.configuration.wizard;

import com.intellij.execution.target.TargetEnvironmentWizardStep;

import org.jetbrains.annotations.NotNull;

/** A step of the new Docker target wizard, over the model the steps share. */
public abstract class DockerTargetStepBase extends TargetEnvironmentWizardStep {
  private final DockerTargetWizardModel myModel;

  protected DockerTargetStepBase(@NotNull DockerTargetWizardModel model) {
    super("Docker");
    myModel = model;
  }

  @NotNull
  protected DockerTargetWizardModel getModel() {
    return myModel;
  }
}
