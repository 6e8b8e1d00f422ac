/*
 * Flags any class that lists org.reactivestreams.Subscriber among its direct super types, using
 * one localized message and no quick fix.
 */
package com.intellij.frameworks.reactor.inspections;

import com.intellij.frameworks.reactor.ReactorCoreBundle;

import org.jetbrains.annotations.NotNull;

public class SubscriberImplementationInspection extends ReactorInterfaceImplementationInspectionBase {
  @Override
  @NotNull
  protected String getInterfaceQualifiedName() {
    return "org.reactivestreams.Subscriber";
  }

  @Override
  @NotNull
  protected String getProblemDescription() {
    return ReactorCoreBundle.message("inspections.subscriber.problem.description");
  }
}
