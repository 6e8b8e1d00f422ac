package com.intellij.sql.dialects.mongo.js.psi;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

/** A call in a Mongo shell script, such as {@code db.users.find(...)}: its first child is the callee, the argument list follows. */
public class MongoJSCallExpression extends ASTWrapperPsiElement {
  public MongoJSCallExpression(ASTNode node) {
    super(node);
  }
}
