package com.intellij.javaee.model;

import com.intellij.javaee.model.xml.ejb.MethodParams;
import com.intellij.javaee.model.xml.ejb.NamedMethod;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.ConvertContext;

import java.util.Collection;

/** Resolves a named method of a descriptor: the classes it is looked up in and its parameters. */
public abstract class NamedMethodResolveConverter {
  protected abstract Collection<PsiClass> getPsiClasses(NamedMethod parent, ConvertContext context);

  protected abstract MethodParams getMethodParams(NamedMethod parent);
}
