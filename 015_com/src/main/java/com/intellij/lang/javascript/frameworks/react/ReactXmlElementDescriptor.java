package com.intellij.lang.javascript.frameworks.react;

import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlElementDescriptor;

/** A JSX tag as the XML support sees it: its name and its declaration; its child tags are JSX tags too, as strict. */
public class ReactXmlElementDescriptor implements XmlElementDescriptor {
  private final String myName;
  private final PsiElement myDeclaration;
  private final boolean myIsStrict;

  public ReactXmlElementDescriptor(String name, PsiElement declaration, boolean isStrict) {
    myName = name;
    myDeclaration = declaration;
    myIsStrict = isStrict;
  }

  @Override
  public String getName() {
    return myName;
  }

  @Override
  public PsiElement getDeclaration() {
    return myDeclaration;
  }

  @Override
  public XmlElementDescriptor getElementDescriptor(XmlTag childTag, XmlTag contextTag) {
    return new ReactXmlElementDescriptor(childTag.getName(), childTag, myIsStrict);
  }

  @Override
  public int getContentType() {
    return CONTENT_TYPE_ANY;
  }
}
