package com.intellij.javaee.supportProvider;

import com.intellij.javaee.run.configuration.CommonModel;

import org.jetbrains.annotations.NotNull;

/** A contribution to adding Java EE support to a module: it may set up the server run configuration made with it. */
public abstract class JavaeeFrameworkSupportContributorBase {
  protected boolean isApplicable(JavaeeFrameworkSupportContributionModel model) { return true; }

  protected void setupWebFacet(com.intellij.javaee.web.facet.WebFacet facet, JavaeeFrameworkSupportContributionModel model) { }

  protected void setupServerRunConfiguration(@NotNull CommonModel commonModel, JavaeeFrameworkSupportContributionModel supportModel) {
  }
}
