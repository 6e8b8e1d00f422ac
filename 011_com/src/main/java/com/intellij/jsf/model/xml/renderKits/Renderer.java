/*
 * A renderer entry of a render-kit: the component family and renderer type it serves, and the
 * class that renders them.
 */
package com.intellij.jsf.model.xml.renderKits;

import com.intellij.jsf.model.xml.FacesPresentationElement;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericDomValue;

/**
 * A renderer of a render-kit.
 */
public interface Renderer extends FacesPresentationElement {
  GenericDomValue<String> getComponentFamily();

  GenericDomValue<String> getRendererType();

  GenericDomValue<PsiClass> getRendererClass();
}
