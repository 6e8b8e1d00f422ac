/*
 * Holds the names under which a schema-generator script finds its inputs; passed to
 * ExtensionScriptsUtil.Bindings.bind, each Binding's name becomes a variable of the script engine.
 */
package com.intellij.database.extensions;

import com.intellij.database.model.DasObject;
import com.intellij.openapi.project.Project;
import com.intellij.util.containers.JBIterable;

/** The names that a script run on the database view's selection is given. */
public final class SchemaGeneratorBindings {
  /**
   * These strings are the variables' exact spelling inside the script.
   */
  public static final Binding<Project> PROJECT = new Binding<>("PROJECT");
  public static final Binding<JBIterable<DasObject>> SELECTION = new Binding<>("SELECTION");
  public static final Binding<Clipboard> CLIPBOARD = new Binding<>("CLIPBOARD");
  public static final Binding<ScriptLogger> LOG = new Binding<>("LOG");
  public static final Binding<Files> FILES = new Binding<>("FILES");

  private SchemaGeneratorBindings() {
  }
}
