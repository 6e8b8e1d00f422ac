/*
 * Finds property keys in JSP attributes that match nothing. The visitor handles each XML attribute
 * and goes on only if the attribute has a value element, is named exactly key, and passes
 * JspReferenceContributor's properties filter. It then walks every reference on the value and
 * reports each unresolved PropertyReference separately. A value can therefore yield several
 * problems or none.
 */
package com.intellij.codeInspection.jsp;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInspection.JspInspectionGroupNames;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.jsp.JspBundle;
import com.intellij.jsp.util.JspReferenceContributor;
import com.intellij.lang.properties.PrefixBasedPropertyReference;
import com.intellij.lang.properties.references.PropertyReference;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.XmlElementVisitor;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;

import org.jetbrains.annotations.NotNull;

/**
 * Reports property keys in "key" attributes of JSP tags that do not resolve
 * to any property.
 */
public class JspPropertiesInspection extends LocalInspectionTool {
  @Override
  @NotNull
  public String getGroupDisplayName() {
    return JspInspectionGroupNames.JSP_INSPECTIONS;
  }

  @Override
  @NotNull
  public String getDisplayName() {
    return JspBundle.message("jsp.properties.inspection");
  }

  @Override
  @NotNull
  public String getShortName() {
    return "JspPropertiesInspection";
  }

  @Override
  public boolean isEnabledByDefault() {
    return true;
  }

  @Override
  @NotNull
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.ERROR;
  }

  @Override
  @NotNull
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, final boolean isOnTheFly) {
    return new XmlElementVisitor() {
      @Override
      public void visitXmlAttribute(XmlAttribute attribute) {
        XmlAttributeValue attributeValue = attribute.getValueElement();
        // An attribute written without a value has no value element and is skipped. The name test
        // is a case-sensitive equals on "key".
        if (attributeValue != null &&
            attribute.getName().equals("key") &&
            JspReferenceContributor.PROPERTIES_ELEMENT_FILTER.isAcceptable(null, attributeValue)) {

          PsiReference[] psiReferences = attributeValue.getReferences();

          for (PsiReference psiReference : psiReferences) {
            // An empty multiResolve result means the key matched no property. A prefix-based
            // reference with a dynamic prefix is exempt even when it resolves to nothing, while
            // every other PropertyReference is reported.
            if ((psiReference instanceof PropertyReference) &&
                ((PropertyReference)psiReference).multiResolve(false).length == 0 &&
                (!(psiReference instanceof PrefixBasedPropertyReference) ||
                 !((PrefixBasedPropertyReference)psiReference).isDynamicPrefix())
               ) {
              // Registering the reference itself highlights only the reference's range within the
              // attribute value.
              holder.registerProblem(psiReference);
            }
          }
        }
      }
    };
  }
}
