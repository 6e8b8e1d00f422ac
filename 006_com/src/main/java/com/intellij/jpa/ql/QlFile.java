package com.intellij.jpa.ql;

import com.intellij.jpa.ql.model.QlModel;
import com.intellij.jpa.ql.psi.QlQueryExpression;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/** A file of a query language: its query, the model its names resolve in, and its parameters. */
public interface QlFile extends PsiFile {
  /** The model a file (or the element it is injected in) is given, ahead of the model providers. */
  Key<QlModel> PERSISTENCE_MODEL_KEY = Key.create("QL_PERSISTENCE_MODEL");

  QlQueryExpression getQuery();

  @NotNull
  QlModel getQlModel();

  @NotNull
  Map<String, PsiElement> getParameterDeclarations();
}
