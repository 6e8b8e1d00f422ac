/*
 * Resolves an annotation's local-part value to an element declaration in a schema. The payload
 * root found from the enclosing method supplies the schema file and its namespace. XsdUtil then
 * looks the element up by that namespace and the value.
 */
package com.intellij.spring.ws.jam;

import com.intellij.jam.JamSimpleReference;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlFile;
import com.intellij.spring.ws.util.XsdUtil;

/** A payload root's local part: the element of that name that the namespace's schema declares. */
public class LocalPartReferenceConverter extends AbstractPayloadRootChildrenConverter {
  @Override
  public JamSimpleReference<String> createReference(JamStringAttributeElement<String> context) {
    return new JamSimpleReference<>(context) {
      @Override
      public PsiElement resolve() {
        // Goes from the annotation to its method's payload root, so a value outside a payload-root
        // method finds no root.
        SpringWebServicePayloadRoot payloadRoot = getPayLoadRoot(context);
        PsiFile file = payloadRoot == null ? null : payloadRoot.getNamespaceFile();
        String localPart = getValue();
        // Returns null, leaving the value unresolved, when there is no root, the namespace file is
        // not XML, or the value is empty or only spaces; the instanceof check also covers a null
        // file.
        if (!(file instanceof XmlFile) || StringUtil.isEmptyOrSpaces(localPart)) return null;
        XsdUtil.XsdElement element = XsdUtil.findXsdElement((XmlFile)file, payloadRoot.getNamespace(), localPart);
        return element == null ? null : element.getDeclaration();
      }
    };
  }
}
