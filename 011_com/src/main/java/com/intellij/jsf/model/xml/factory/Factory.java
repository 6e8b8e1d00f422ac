/*
 * DOM model of a JSF factory element. Each value names a replacement class for one of the four
 * standard JSF factories, and must extend the matching javax.faces factory type. The
 * canBeDecorator flag also accepts a class that decorates that factory type.
 */
package com.intellij.jsf.model.xml.factory;

import com.intellij.jsf.model.xml.JsfModelElement;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.ExtendClass;
import com.intellij.util.xml.GenericDomValue;

public interface Factory extends JsfModelElement {

  @ExtendClass(value = "javax.faces.application.ApplicationFactory", canBeDecorator = true)
  GenericDomValue<PsiClass> getApplicationFactory();

  @ExtendClass(value = "javax.faces.context.FacesContextFactory", canBeDecorator = true)
  GenericDomValue<PsiClass> getFacesContextFactory();

  @ExtendClass(value = "javax.faces.lifecycle.LifecycleFactory", canBeDecorator = true)
  GenericDomValue<PsiClass> getLifecycleFactory();

  @ExtendClass(value = "javax.faces.render.RenderKitFactory", canBeDecorator = true)
  GenericDomValue<PsiClass> getRenderKitFactory();

}
