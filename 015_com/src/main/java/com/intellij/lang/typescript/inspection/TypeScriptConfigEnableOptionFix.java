/*
 * Quick fix that sets one compiler option in a tsconfig file's compilerOptions object to a given
 * value. The value is stored as text: for a string-typed option it is written as a quoted JSON
 * string, and otherwise as the raw text, such as true. applyFix replaces the value of an existing
 * property, or builds missing-property data and lets the base class's createProperty add the
 * property.
 */
package com.intellij.lang.typescript.inspection;

import com.intellij.json.psi.JsonElementGenerator;
import com.intellij.json.psi.JsonObject;
import com.intellij.json.psi.JsonProperty;
import com.intellij.json.psi.JsonValue;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfig;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.jetbrains.jsonSchema.impl.JsonSchemaType;
import com.jetbrains.jsonSchema.impl.JsonValidationError;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public final class TypeScriptConfigEnableOptionFix extends TypeScriptConfigJsonFixBase {
  @NotNull
  private final String myLibName;
  @NotNull
  private final JsonSchemaType myType;
  @NotNull
  private final String myValueToUse;

  /**
   * defaultValue must be the option's text form: any string for _string, otherwise a literal such
   * as "true".
   */
  public TypeScriptConfigEnableOptionFix(@NotNull String optionName, @NotNull JsonSchemaType type, @NotNull String defaultValue) {
    myLibName = optionName;
    myType = type;
    myValueToUse = defaultValue;
  }

  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  @Override
  public String getFamilyName() {
    // The label shows the option and the value as written, e.g. option "strict" with boolean type
    // and value "true" shows strict: true, while a string value es2015 shows with quotes.
    return JavaScriptBundle.message("typescript.config.inspection.config.options.fix", myLibName + ": " + getValueToUse());
  }

  @Override
  protected void applyFix(@NotNull Project project, @NotNull PsiElement element, TypeScriptConfig config) {
    JsonObject compilerOptionsValue = getOrCreateCompilerOptionsObject(element, config);
    // A null result from the base class means no compilerOptions object is available, and the fix
    // then changes nothing.
    if (compilerOptionsValue == null) return;

    JsonProperty property;
    if ((property = compilerOptionsValue.findProperty(myLibName)) != null) {
      JsonValue value = property.getValue();
      // A property present without a value is left unchanged.
      if (value != null) {
        JsonElementGenerator generator = new JsonElementGenerator(project);
        // The generator parses the text, so the quotes added by getValueToUse make string values
        // JSON strings rather than bare words.
        value.replace(generator.createValue(getValueToUse()));
      }
    }
    else {
      JsonValidationError.MissingPropertyIssueData data = new JsonValidationError.MissingPropertyIssueData(
        myLibName, myType, myType == JsonSchemaType._string ? myValueToUse : Boolean.valueOf(myValueToUse), 0);
      createProperty(project, compilerOptionsValue, data);
    }
  }

  @NotNull
  private String getValueToUse() {
    // Only the _string type is quoted; numbers, booleans and other types pass through as raw JSON
    // text.
    return myType == JsonSchemaType._string ? StringUtil.wrapWithDoubleQuote(myValueToUse)
                                            : myValueToUse;
  }
}
