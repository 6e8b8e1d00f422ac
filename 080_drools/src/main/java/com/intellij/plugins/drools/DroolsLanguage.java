/*
 * The one shared Drools language instance that the Drools token and node types belong to.
 */
package com.intellij.plugins.drools;

import com.intellij.lang.Language;

/**
 * The Drools rule language.
 */
public class DroolsLanguage extends Language {
  public static final DroolsLanguage INSTANCE = new DroolsLanguage();

  private DroolsLanguage() {
    super("Drools");
  }
}
