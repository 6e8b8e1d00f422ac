// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.actions;

import com.intellij.execution.Location;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

/** Where a run was asked for: the element, else the file, of the data context. */
public class ConfigurationContext {
  private final DataContext dataContext;
  private Location<PsiElement> myLocation;

  private ConfigurationContext(DataContext dataContext) {
    this.dataContext = dataContext;
  }

  /** A context of the location alone, with no data context. */
  @SuppressWarnings("unchecked")
  public static ConfigurationContext createEmptyContextForLocation(Location<?> location) {
    ConfigurationContext context = new ConfigurationContext(null);
    context.myLocation = (Location<PsiElement>)location;
    return context;
  }

  /** The element of the location. */
  public PsiElement getPsiLocation() {
    Location<PsiElement> location = getLocation();
    return location == null ? null : location.getPsiElement();
  }

  public static ConfigurationContext getFromContext(DataContext dataContext) {
    return new ConfigurationContext(dataContext);
  }

  public DataContext getDataContext() {
    return dataContext;
  }

  public Project getProject() {
    if (dataContext == null) return myLocation == null || myLocation.getPsiElement() == null ? null : myLocation.getPsiElement().getProject();
    return dataContext.getData(CommonDataKeys.PROJECT);
  }

  public Location<PsiElement> getLocation() {
    if (myLocation != null) return myLocation;
    PsiElement element = dataContext.getData(CommonDataKeys.PSI_ELEMENT);
    if (element == null) element = dataContext.getData(CommonDataKeys.PSI_FILE);
    return element == null ? null : new Location<>(element);
  }
}
