package com.intellij.jsf.model.xml.application;

import com.intellij.jsf.model.xml.JsfModelElement;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericDomValue;

import java.util.List;

/**
 * The application section of a faces-config: its bundles and resolvers.
 */
public interface Application extends JsfModelElement {
  List<ResourceBundle> getResourceBundles();

  List<MessageBundle> getMessageBundles();

  GenericDomValue<PsiClass> getVariableResolver();

  GenericDomValue<PsiClass> getElResolver();
}
