/*
 * Warns when the comma-separated value of the javax.faces.CONFIG_FILES context parameter names the
 * same entry more than once. Each XML tag is mapped to its DOM element. Only a context-param
 * ParamValue with that parameter name is examined, and the warning covers the text of its
 * param-value tag.
 */
package com.intellij.jsf;

import com.intellij.javaee.model.xml.ParamValue;
import com.intellij.jsf.resources.FacesBundle;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomManager;

import org.jetbrains.annotations.NotNull;

public class FacesXmlAnnotator implements Annotator {

  public void annotate(@NotNull final PsiElement psiElement, @NotNull AnnotationHolder holder) {
    if (psiElement instanceof XmlTag) {
      // Check values from comma separated list are unique
      final XmlTag tag = ((XmlTag)psiElement);
      final DomManager domManager = DomManager.getDomManager(tag.getProject());
      final DomElement domElement = domManager.getDomElement(tag);
      if (domElement instanceof ParamValue && "context-param".equals(domElement.getXmlElementName())) {
        ParamValue paramValue = (ParamValue)domElement;
        if ("javax.faces.CONFIG_FILES".equals(paramValue.getParamName().getStringValue())) {
          String configs = paramValue.getParamValue().getStringValue();
          if (configs != null) {
            String[] strings = configs.split(",");
            // A set drops repeats, so a smaller size means a duplicate. For example,
            // "a.xml,b.xml,a.xml" splits into three strings but gives a set of two, so the warning
            // fires.
            if (ContainerUtil.set(strings).size() < strings.length) {
              XmlTag xmlTag = paramValue.getParamValue().getXmlTag();
              assert xmlTag != null;
              holder.createWarningAnnotation(xmlTag.getValue().getTextRange(), FacesBundle.message("warning.values.are.duplicated"));
            }
          }
        }
      }
    }
  }
}
