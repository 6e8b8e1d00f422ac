/*
 * Base for quick fixes that change the tsconfig governing the problem's file. applyFix finds the
 * problem element and its config and hands both to the subclass. The subclass edits the JSON tree
 * through getOrCreateCompilerOptionsObject and createProperty. New properties are generated as PSI
 * and inserted with a separating comma when the object already holds properties.
 */
package com.intellij.lang.typescript.inspection;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.json.psi.JsonElementGenerator;
import com.intellij.json.psi.JsonFile;
import com.intellij.json.psi.JsonObject;
import com.intellij.json.psi.JsonProperty;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfig;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfigUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.jetbrains.jsonSchema.impl.JsonValidationError;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/** A fix that edits the tsconfig.json governing the problem's file. */
public abstract class TypeScriptConfigJsonFixBase implements LocalQuickFix {
  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    PsiElement element = descriptor.getPsiElement();
    // Without an element the fix does nothing. The config may still be null, and the subclass must
    // handle that case.
    if (element != null) applyFix(project, element, TypeScriptConfigUtil.getConfigForPsiFile(element.getContainingFile()));
  }

  protected abstract void applyFix(@NotNull Project project, @NotNull PsiElement element, @Nullable TypeScriptConfig config);

  /** The config file's top-level {@code compilerOptions} object, added where missing; null without a config whose file holds an object. */
  protected static @Nullable JsonObject getOrCreateCompilerOptionsObject(@NotNull PsiElement element, @Nullable TypeScriptConfig config) {
    if (config == null) return null;
    PsiFile file = PsiManager.getInstance(element.getProject()).findFile(config.getConfigFile());
    // Works on the PSI of the config's file; a file that is not JSON, or whose top level is not an
    // object, gives null.
    if (!(file instanceof JsonFile) || !(((JsonFile)file).getTopLevelValue() instanceof JsonObject root)) return null;
    JsonProperty options = root.findProperty("compilerOptions");
    // A newly added compilerOptions starts as an empty object, so the check below sees a
    // JsonObject.
    if (options == null) options = addProperty(element.getProject(), root, "compilerOptions", "{}");
    // A compilerOptions that holds a value other than an object gives null and is left as it is.
    return options.getValue() instanceof JsonObject object ? object : null;
  }

  /** Adds the missing property with its default value (a string quoted) after the object's last property. */
  protected static void createProperty(@NotNull Project project, @NotNull JsonObject object, @NotNull JsonValidationError.MissingPropertyIssueData data) {
    Object value = data.defaultValue;
    // A string default such as es5 is written quoted as "es5", while 5 or true is written as the
    // bare text 5 or true. A null default becomes the text null.
    addProperty(project, object, data.propertyName, value instanceof String ? StringUtil.wrapWithDoubleQuote((String)value) : String.valueOf(value));
  }

  private static JsonProperty addProperty(Project project, JsonObject object, String name, String value) {
    JsonElementGenerator generator = new JsonElementGenerator(project);
    JsonProperty property = generator.createProperty(name, value);
    List<JsonProperty> properties = object.getPropertyList();
    // An empty object gets the property before its last child, the closing brace, with no comma.
    if (properties.isEmpty()) return (JsonProperty)object.addBefore(property, object.getLastChild());
    // Otherwise a comma goes after the last property and the new property after that comma, so the
    // object stays valid JSON.
    PsiElement comma = object.addAfter(generator.createComma(), properties.get(properties.size() - 1));
    // The element that addAfter returns is the one inserted into the tree, so that is what callers
    // receive.
    return (JsonProperty)object.addAfter(property, comma);
  }
}
