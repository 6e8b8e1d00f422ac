/*
 * Warns when the "javax.faces.CONFIG_FILES" context parameter lists the same entry more than once.
 * Each XML tag is mapped to its DOM element. Only a ParamValue whose element name is
 * "context-param" and whose parameter name matches is checked. Its value is split on commas and
 * compared against the same entries put into a set.
 */
package com.intellij.jsf;

import com.intellij.javaee.model.xml.ParamValue;
import com.intellij.jsf.resources.FacesBundle;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomManager;

import java.util.Arrays;
import java.util.HashSet;

import org.jetbrains.annotations.NotNull;

public class FacesXmlAnnotator implements Annotator {
  public void annotate(@NotNull final PsiElement element, @NotNull AnnotationHolder holder) {
    if (element instanceof XmlTag) {
      DomElement domElement = DomManager.getDomManager(element.getProject()).getDomElement((XmlTag)element);
      if (domElement instanceof ParamValue && "context-param".equals(domElement.getXmlElementName())) {
        ParamValue paramValue = (ParamValue)domElement;
        if ("javax.faces.CONFIG_FILES".equals(paramValue.getParamName().getStringValue())) {
          String rawValue = paramValue.getParamValue().getStringValue();
          // A missing value has no text to split, so it is skipped.
          if (rawValue != null) {
            // Entries are not trimmed, so "a.xml, a.xml" gives "a.xml" and " a.xml", which differ
            // and raise no warning.
            String[] values = rawValue.split(",");
            HashSet<String> set = new HashSet<String>(Arrays.asList(values));
            // A set drops repeats. For example, "a.xml,b.xml,a.xml" gives 3 values but a set of 2,
            // so the warning fires.
            if (set.size() < values.length) {
              assert paramValue.getParamValue().getXmlTag() != null;
              // The warning covers the whole value text of the tag, not just the repeated entry.
              holder.createWarningAnnotation(paramValue.getParamValue().getXmlTag().getValue().getTextRange(),
                                             FacesBundle.message("warning.values.are.duplicated"));
            }
          }
        }
      }
    }
  }
}
