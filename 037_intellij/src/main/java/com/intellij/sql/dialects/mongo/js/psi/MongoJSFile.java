/*
 * Wraps the parsed text of a Mongo shell script or console as one file element in the Mongo shell
 * script language.
 */
package com.intellij.sql.dialects.mongo.js.psi;

import com.intellij.database.script.MongoJSLanguage;
import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.psi.FileViewProvider;

/** A Mongo shell script or console's text. */
public class MongoJSFile extends PsiFileBase {
  public MongoJSFile(FileViewProvider viewProvider) {
    super(viewProvider, MongoJSLanguage.INSTANCE);
  }
}
