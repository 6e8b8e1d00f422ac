/*
 * Runs the generic DOM checks on files whose root element is Beans, labelled and grouped with the
 * CDI inspections.
 */
package com.intellij.cdi.highlighting;

import com.intellij.cdi.model.xml.Beans;
import com.intellij.cdi.resources.CdiInspectionBundle;
import com.intellij.util.xml.highlighting.BasicDomElementsInspection;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/** The model checks of beans.xml: each value of its model must resolve. */
public class CdiDomBeansInspection extends BasicDomElementsInspection<Beans> {
  /**
   * The root class passed up selects which DOM files the base inspection walks.
   */
  public CdiDomBeansInspection() {
    super(Beans.class);
  }

  @Override
  public String getGroupDisplayName() {
    return CdiInspectionBundle.message("inspection.group.name.cdi");
  }

  @Nls
  @NotNull
  @Override
  public String getDisplayName() {
    return CdiInspectionBundle.message("inspection.name.beans.xml.errors");
  }

  @NonNls
  @NotNull
  @Override
  public String getShortName() {
    return "CdiDomBeansInspection";
  }
}
