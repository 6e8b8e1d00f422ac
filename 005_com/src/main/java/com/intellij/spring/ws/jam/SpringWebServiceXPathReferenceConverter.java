/*
 * Supplies references and completion for an XPath string attribute on a @PayloadRoot method,
 * pointing into the XML file named by that annotation's namespace. createReferences builds a full
 * XPath reference set when the payload root provides a namespace file, a local part and a
 * non-blank expression, and otherwise defers to the superclass. The single-reference and
 * completion paths instead search the file's top-level element tags by their name attribute, which
 * getElementTags collects.
 */
package com.intellij.spring.ws.jam;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.jam.JamSimpleReference;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;

public class SpringWebServiceXPathReferenceConverter extends AbstractPayloadRootChildrenConverter {

  @Override
  @NotNull
  public PsiReference[] createReferences(final JamStringAttributeElement<String> context) {
    final SpringWebServicePayloadRoot payloadRoot = getPayLoadRoot(context);
    if (payloadRoot != null) {
      final PsiFile namespaceFile = payloadRoot.getNamespaceFile();
      final String namespace = payloadRoot.getNamespace();
      final String localPart = payloadRoot.getLocalPart();
      final String xpath = context.getValue();
      // If the namespace file, the local part or a non-blank expression is missing, no reference
      // set is built and the superclass handles the attribute.
      if (namespaceFile != null && !StringUtil.isEmptyOrSpaces(localPart) && !StringUtil.isEmptyOrSpaces(xpath)) {
        // The anonymous set returns the values read above, so it reflects the annotation as it was
        // when the references were created.
        final SpringWebServiceXPathReferenceSet referenceSet = new SpringWebServiceXPathReferenceSet(context.getPsiLiteral()) {

          @Override
          public XmlFile getNamespaceFile() {
            return (XmlFile)namespaceFile;
          }

          @Override
          public String getNamespace() {
            return namespace;
          }

          @Override
          public String getLocalPart() {
            return localPart;
          }
        };
        return referenceSet.getPsiReferences();
      }
    }

    return super.createReferences(context);
  }

  @NotNull
  @Override
  public JamSimpleReference<String> createReference(final JamStringAttributeElement<String> context) {
    return new JamSimpleReference<String>(context) {
      @Override
      public PsiElement resolve() {
        final String s = getValue();
        // A blank value resolves to nothing without searching the file.
        if (StringUtil.isEmptyOrSpaces(s)) return null;
        for (XmlTag xmlTag : getElementTags(context)) {
          XmlAttribute attribute = xmlTag.getAttribute("name");
          // Resolves to the attribute value rather than the tag: for example, "order" matching
          // <element name="order"> lands on that "order" text.
          if (attribute != null && s.equals(attribute.getValue())) {
            return attribute.getValueElement();
          }
        }
        return super.resolve();
      }
    };
  }


  @Override
  public LookupElement[] getLookupVariants(final JamStringAttributeElement<String> context) {
    return ContainerUtil.map2Array(getElementTags(context), LookupElement.class, xmlTag -> LookupElementBuilder.create(xmlTag.getAttributeValue("name")));
  }

  private XmlTag[] getElementTags(final JamStringAttributeElement<String> context) {
    final PsiAnnotation psiAnnotation = context.getParentAnnotationElement().getPsiElement();
    // The method that owns this annotation is the one whose @PayloadRoot names the namespace file.
    final PsiMethod method = PsiTreeUtil.getParentOfType(psiAnnotation, PsiMethod.class);
    if (method != null) {
      final SpringWebServicePayloadRoot payloadRoot = SpringWebServicePayloadRoot.METHOD_META.getJamElement(method);
      if (payloadRoot != null) {
        final PsiFile file = payloadRoot.getNamespaceFile();
        if (file instanceof XmlFile) {
          final XmlTag rootTag = ((XmlFile)file).getDocument().getRootTag();
          // Only direct children of the root named element, in the root tag's own namespace, are
          // returned; nested element tags are not searched.
          return rootTag.findSubTags("element", rootTag.getNamespace());
        }
      }
    }
    // An empty array lets resolve and completion loop without null checks.
    return XmlTag.EMPTY ;
  }

}
