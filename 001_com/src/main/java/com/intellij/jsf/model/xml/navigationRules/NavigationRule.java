/*
 * DOM model of a navigation rule: an optional source view id plus a list of navigation cases.
 * addNavigationCase appends a new case child.
 */
package com.intellij.jsf.model.xml.navigationRules;

import com.intellij.ide.presentation.Presentation;
import com.intellij.jsf.converters.model.AsteriskPathReferenceConverter;
import com.intellij.jsf.model.xml.FacesPresentationElement;
import com.intellij.openapi.paths.PathReference;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.NameValue;
import com.intellij.util.xml.Stubbed;

import java.util.List;

@Presentation(icon = "AllIcons.Nodes.Jsf.NavigationRule")
public interface NavigationRule extends FacesPresentationElement {

    /**
     * The from-view-id is the rule's name but may repeat across rules.
     * AsteriskPathReferenceConverter turns the text into a path reference.
     */
    @NameValue(unique = false)
    @Stubbed
    @Convert(AsteriskPathReferenceConverter.class)
    GenericDomValue<PathReference> getFromViewId();
    

    @Stubbed
    List<NavigationCase> getNavigationCases();

    NavigationCase addNavigationCase();

}
