/*
 * Checks the managed beans of faces-config files. The DOM inspection is bound to the FacesConfig
 * root, and checkFileElement passes each managed bean of that root to the subclass's
 * checkManagedBean, along with the root and the annotation holder. A subclass only decides what
 * one bean's problems are.
 */
package com.intellij.jsf.highlighting.xml;

import com.intellij.jsf.model.xml.FacesConfig;
import com.intellij.jsf.model.xml.managedBeans.ManagedBean;
import com.intellij.jsf.resources.FacesBundle;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.highlighting.BasicDomElementsInspection;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;

/**
 * The base of the inspections of a faces-config's managed beans: each bean of the file is checked in turn.
 */
public abstract class ManagedBeanBaseInspection extends BasicDomElementsInspection<FacesConfig> {
  protected ManagedBeanBaseInspection() {
    // Limits the inspection to files whose DOM root is FacesConfig.
    super(FacesConfig.class);
  }

  protected abstract void checkManagedBean(ManagedBean managedBean, FacesConfig facesConfig, DomElementAnnotationHolder holder);

  @Override
  public void checkFileElement(DomFileElement<FacesConfig> domFileElement, DomElementAnnotationHolder holder) {
    FacesConfig facesConfig = domFileElement.getRootElement();
    // A file with no managed beans leads to no checkManagedBean calls.
    for (ManagedBean managedBean : facesConfig.getManagedBeans()) {
      checkManagedBean(managedBean, facesConfig, holder);
    }
  }

  public String getGroupDisplayName() {
    // The display group is read from the JSF message bundle.
    return FacesBundle.message("model.inspection.group.name");
  }
}
