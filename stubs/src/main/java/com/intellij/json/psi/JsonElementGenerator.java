// Stand-in for the host platform: only what the parts call.
package com.intellij.json.psi;

import com.intellij.json.JsonLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileFactory;

/** Makes JSON elements by parsing text with the registered JSON parser definition. */
public class JsonElementGenerator {
  private final Project project;

  public JsonElementGenerator(Project project) {
    this.project = project;
  }

  /** The value the JSON text makes. */
  public JsonValue createValue(String text) {
    return ((JsonFile)PsiFileFactory.getInstance(project).createFileFromText("dummy.json", JsonLanguage.INSTANCE, text)).getTopLevelValue();
  }

  public JsonStringLiteral createStringLiteral(String unescapedContent) {
    return (JsonStringLiteral)createValue("\"" + StringUtil.escapeStringCharacters(unescapedContent) + "\"");
  }

  /** A property of the name and the value's JSON text. */
  public JsonProperty createProperty(String name, String value) {
    return ((JsonObject)createValue("{\"" + StringUtil.escapeStringCharacters(name) + "\": " + value + "}")).getPropertyList().get(0);
  }

  public PsiElement createComma() {
    return ((JsonArray)createValue("[1,2]")).getValueList().get(0).getNextSibling();
  }
}
