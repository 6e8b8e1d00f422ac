// Stand-in for the host platform: only what the parts call.
package com.jetbrains.jsonSchema.impl;

import com.intellij.psi.PsiElement;

/** The JSON schema plug-in's documentation of an element from a schema. */
public class JsonSchemaDocumentationProvider {
  /** The description that the schema gives for the element's position; the stand-in knows no positions in other languages: null. */
  public static String generateDoc(PsiElement element, JsonSchemaObject rootSchema, boolean preferShort, String forcedPropName) {
    return null;
  }
}
