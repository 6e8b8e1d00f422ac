package com.intellij.jsf.model.xml.navigationRules;

import com.intellij.ide.presentation.Presentation;
import com.intellij.jsf.model.xml.FacesPresentationElement;
import com.intellij.openapi.paths.PathReference;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.Stubbed;
import com.intellij.util.xml.converters.PathReferenceConverter;

/**
 * One case of a navigation rule: the outcome (or action) that leads from the rule's view to the to-view-id page.
 */
@Presentation(typeName = "Navigation Case", icon = "JavaUltimateIcons.Jsf.NavigationRule")
public interface NavigationCase extends FacesPresentationElement {
  @Stubbed
  GenericDomValue<String> getFromOutcome();

  GenericDomValue<String> getFromAction();

  GenericDomValue<String> getIf();

  /**
   * The page navigated to: a web path that must resolve to a page.
   */
  @Stubbed
  @Convert(PathReferenceConverter.class)
  GenericDomValue<PathReference> getToViewId();

  GenericDomValue<String> getToFlowDocumentId();

  GenericDomValue<Boolean> getRedirect();
}
