// Stand-in for the host platform: only what the parts call.
package com.intellij.json.psi;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

/** Makes JSON elements from text; the stand-in host parses no text, so there are none. */
public class JsonElementGenerator {
  private final Project project;

  public JsonElementGenerator(Project project) {
    this.project = project;
  }

  public JsonStringLiteral createStringLiteral(String unescapedContent) {
    return null;
  }

  public JsonProperty createProperty(String name, String value) {
    return null;
  }

  public PsiElement createComma() {
    return null;
  }
}
