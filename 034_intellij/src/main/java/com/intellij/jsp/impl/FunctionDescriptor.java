package com.intellij.jsp.impl;

import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiType;
import com.intellij.psi.meta.PsiWritableMetaData;
import com.intellij.psi.xml.XmlTag;

import java.util.List;

/** A function that a tag library declares: its class and its signature, split into return type, name and parameters. */
public interface FunctionDescriptor extends PsiWritableMetaData {
  String getFunctionClass();

  void setFunctionClass(String functionClass);

  String getFunctionSignature();

  void setFunctionSignature(String functionSignature);

  String getFunctionName();

  String getFunctionReturnType();

  List<String> getFunctionParameters();

  int getParameterCount();

  PsiType getResultType();

  PsiMethod getReferencedMethod();

  XmlTag getTag();
}
