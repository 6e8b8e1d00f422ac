/*
 * Declares the DOM view of the faces-config root, with one getter per kind of child. Application
 * is a single element and every other kind is a list. Only managed beans, navigation rules and
 * converters have add methods.
 */
package com.intellij.jsf.model.xml;

import com.intellij.jsf.model.xml.component.Component;
import com.intellij.jsf.model.xml.converter.JsfDomConverter;
import com.intellij.jsf.model.xml.flows.FlowDefinition;
import com.intellij.jsf.model.xml.managedBeans.ManagedBean;
import com.intellij.jsf.model.xml.navigationRules.NavigationRule;
import com.intellij.jsf.model.xml.referencedBeans.ReferencedBean;
import com.intellij.jsf.model.xml.renderKits.RenderKit;
import com.intellij.jsf.model.xml.validator.Validator;

import java.util.List;

/**
 * The root of a faces-config file.
 */
public interface FacesConfig extends JsfModelElement {
  /**
   * The only child kind read as one element rather than as a list.
   */
  com.intellij.jsf.model.xml.application.Application getApplication();

  List<ManagedBean> getManagedBeans();

  List<NavigationRule> getNavigationRules();

  List<ReferencedBean> getReferencedBeans();

  List<Component> getComponents();

  List<JsfDomConverter> getConverters();

  List<Validator> getValidators();

  List<RenderKit> getRenderKits();

  List<FlowDefinition> getFlowDefinitions();

  /**
   * Adds a new managed bean child to the config and returns it for filling in.
   */
  ManagedBean addManagedBean();

  NavigationRule addNavigationRule();

  JsfDomConverter addConverter();
}
