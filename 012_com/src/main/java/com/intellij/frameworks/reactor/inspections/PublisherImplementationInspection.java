/*
 * Aims the inherited interface-implementation inspection at org.reactivestreams.Publisher and
 * supplies the problem message; the detection itself comes from the base class.
 */
package com.intellij.frameworks.reactor.inspections;

import com.intellij.frameworks.reactor.ReactorCoreBundle;

import org.jetbrains.annotations.NotNull;

public class PublisherImplementationInspection extends ReactorInterfaceImplementationInspectionBase {
  @Override
  protected @NotNull String getInterfaceQualifiedName() {
    return "org.reactivestreams.Publisher";
  }

  @Override
  protected @NotNull String getProblemDescription() {
    return ReactorCoreBundle.message("inspections.publisher.problem.description");
  }
}
