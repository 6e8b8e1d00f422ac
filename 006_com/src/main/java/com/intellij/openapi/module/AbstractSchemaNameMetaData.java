package com.intellij.openapi.module;

import com.intellij.psi.PsiElement;
import com.intellij.psi.meta.PsiMetaData;
import com.intellij.psi.xml.XmlTag;

/** The meta data of an entity bean's abstract-schema-name tag: the tag declares the schema name that its text gives. */
public class AbstractSchemaNameMetaData implements PsiMetaData {
  private XmlTag myTag;

  @Override
  public void init(PsiElement element) {
    myTag = (XmlTag)element;
  }

  @Override
  public PsiElement getDeclaration() {
    return myTag;
  }

  @Override
  public String getName() {
    return myTag.getValue().getTrimmedText();
  }
}
