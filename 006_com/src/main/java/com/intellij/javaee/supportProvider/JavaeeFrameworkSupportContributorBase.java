package com.intellij.javaee.supportProvider;

import com.intellij.javaee.run.configuration.CommonModel;

import org.jetbrains.annotations.NotNull;

/** A contribution to adding Java EE support to a module: it may set up the server run configuration made with it. */
public abstract class JavaeeFrameworkSupportContributorBase {
  protected void setupServerRunConfiguration(@NotNull CommonModel commonModel, JavaeeFrameworkSupportContributionModel supportModel) {
  }
}
