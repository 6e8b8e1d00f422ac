package com.intellij.sql.dialects.mongo.js.psi;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

/** The shell's {@code use <database>}: from here on, {@code db} is that database. */
public class MongoJSUseStatement extends ASTWrapperPsiElement {
  public MongoJSUseStatement(ASTNode node) {
    super(node);
  }
}
