package com.intellij.jpa.ql.model;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/** Gives the persistence model of a query's element, where it knows one. */
public interface QlModelProvider {
  ExtensionPointName<QlModelProvider> EP_NAME = ExtensionPointName.create("com.intellij.javaee.qlModelProvider");

  @Nullable
  QlModel getQlModel(PsiElement element);
}
