/*
 * Checks WADL documents whose DOM root is an Application, using the base class's generic element
 * checks and localized names from the resource bundle.
 */
package com.intellij.ws.rest.inspections;

import com.intellij.util.xml.highlighting.BasicDomElementsInspection;
import com.intellij.ws.rest.RSBundle;
import com.intellij.ws.rest.model.dom.wadl.Application;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class WadlDomInspection extends BasicDomElementsInspection<Application> {
  public WadlDomInspection() {
    // The base inspection uses this root class to choose which DOM files it checks.
    super(Application.class);
  }

  @Nls
  @NotNull
  @Override
  public String getGroupDisplayName() {
    return RSBundle.message("webservices.inspections.group.name");
  }

  @Nls
  @NotNull
  @Override
  public String getDisplayName() {
    return RSBundle.message("wadl.config.inspection");
  }

  @NotNull
  @Override
  public String getShortName() {
    // The short name is the simple class name, so renaming the class changes it.
    return getClass().getSimpleName();
  }
}
