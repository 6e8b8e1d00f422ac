package com.intellij.sql.dialects.mongo.js;

import com.intellij.database.script.MongoJSLanguage;
import com.intellij.psi.tree.IElementType;

/**
 * The tokens that a Mongo shell script takes from the templates it is made from: a piece of SQL or comment text that
 * stands in the script as one token, which the statement parser passes over.
 */
public final class MongoJSTemplateElementTypes {
  public static final IElementType SQL_SOURCE = new IElementType("MONGO_JS_SQL_SOURCE", MongoJSLanguage.INSTANCE);

  private MongoJSTemplateElementTypes() {
  }
}
