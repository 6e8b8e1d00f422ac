/*
 * DOM model of a JSF component declaration: a required type string that serves as its name, and a
 * required implementation class, plus facets, attributes and properties from the inherited owners.
 */
package com.intellij.jsf.model.xml.component;

import com.intellij.ide.presentation.Presentation;
import com.intellij.jsf.model.xml.FacesPresentationElement;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.ExtendClass;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.NameValue;
import com.intellij.util.xml.Required;

@Presentation(icon = "JavaUltimateIcons.Jsf.Component")
public interface Component extends FacetsOwner, AttributesOwner, PropertiesOwner, FacesPresentationElement {

  /**
   * The component type is what identifies this element by name in the model.
   */
  @NameValue
  @Required
  GenericDomValue<String> getComponentType();

  /**
   * The class must be a subclass of UIComponent.
   */
  @Required
  @ExtendClass("javax.faces.component.UIComponent")
  GenericDomValue<PsiClass> getComponentClass();

  GenericDomValue<String> getComponentExtention();

}
