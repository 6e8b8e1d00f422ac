/*
 * Names faces-config elements of type FacesPresentationElement by the element name that the DOM
 * presentation manager finds for them.
 */
package com.intellij.jsf.model;

import com.intellij.ide.presentation.PresentationProvider;
import com.intellij.jsf.model.xml.FacesPresentationElement;
import com.intellij.util.xml.ElementPresentationManager;

/**
 * Shows a faces-config element by its name value.
 */
public class FacesPresentation extends PresentationProvider<FacesPresentationElement> {
  @Override
  public String getName(FacesPresentationElement element) {
    return ElementPresentationManager.getElementName(element);
  }
}
