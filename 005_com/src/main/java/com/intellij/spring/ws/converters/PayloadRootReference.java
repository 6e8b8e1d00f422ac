package com.intellij.spring.ws.converters;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.xml.XmlFile;
import com.intellij.spring.ws.util.XsdUtil;
import com.intellij.util.ArrayUtil;

/** The payload root of an endpoint mapping key ({@code {namespace}root}): the element of that name that the namespace's schema declares. */
public class PayloadRootReference extends PsiReferenceBase<PsiElement> {
  private final XmlFile mySchema;
  private final String myNamespace;

  public PayloadRootReference(PsiElement element, TextRange range, XmlFile schema, String namespace) {
    super(element, range);
    mySchema = schema;
    myNamespace = namespace;
  }

  @Override
  public PsiElement resolve() {
    XsdUtil.XsdElement element = XsdUtil.findXsdElement(mySchema, myNamespace, getValue());
    return element == null ? null : element.getDeclaration();
  }

  @Override
  public Object[] getVariants() {
    return ArrayUtil.toObjectArray(XsdUtil.getChildrenElements(mySchema, myNamespace).keySet());
  }
}
