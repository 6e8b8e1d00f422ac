package com.intellij.jsp.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlTag;

import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/** Tag extra info that also points at the markup that declares each variable of a tag. */
public abstract class ExtendedTEI extends TagExtraInfo {
  public abstract PsiElement getIdentifierForVariable(VariableInfo info, XmlTag action);
}
