/*
 * Runs the basic DOM model checks over faces-config files rooted at FacesConfig. It turns off
 * unresolved-reference checks for values whose XML text hosts an injected language. Such values
 * are found by taking the attribute's value element, or the element itself, and asking whether it
 * is an injection host with injections.
 */
package com.intellij.jsf.highlighting.xml;

import com.intellij.jsf.model.xml.FacesConfig;
import com.intellij.jsf.resources.FacesBundle;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.highlighting.BasicDomElementsInspection;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class JsfDomModelInspection extends BasicDomElementsInspection<FacesConfig> {
  public JsfDomModelInspection() {
    super(FacesConfig.class);
  }

  @NotNull
  public String getGroupDisplayName() {
    return FacesBundle.message("model.inspection.group.name");
  }

  @NotNull
  public String getDisplayName() {
    return FacesBundle.message("model.inspection.display.name");
  }

  @NonNls
  @NotNull
  public String getShortName() {
    return "FacesModelInspection";
  }

  /**
   * This method only affects resolve problems, and only for this single value.
   */
  protected boolean shouldCheckResolveProblems(final GenericDomValue value) {
    return !hasInjections(value);
  }

  private static boolean hasInjections(GenericDomValue value) {
    // Empty or blank text cannot hold an injection, so resolve checks stay on.
    if (StringUtil.isEmptyOrSpaces(value.getRawText())) return false;
    XmlElement element = value.getXmlElement();
    // For an attribute, the injection host is its value element and not the attribute node.
    if (element instanceof XmlAttribute) element = ((XmlAttribute)element).getValueElement();

    // Elements that are not injection hosts count as having no injections.
    return element instanceof PsiLanguageInjectionHost &&
           InjectedLanguageUtil.hasInjections((PsiLanguageInjectionHost)element);
  }
}
