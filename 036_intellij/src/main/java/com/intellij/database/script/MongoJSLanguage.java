package com.intellij.database.script;

import com.intellij.lang.Language;

/** The language of a MongoDB data source's consoles and scripts: JavaScript run by the Mongo shell. */
public final class MongoJSLanguage extends Language {
  public static final MongoJSLanguage INSTANCE = new MongoJSLanguage();

  private MongoJSLanguage() {
    super("MongoJS");
  }

  @Override
  public String getDisplayName() {
    return "MongoDB JavaScript";
  }
}
