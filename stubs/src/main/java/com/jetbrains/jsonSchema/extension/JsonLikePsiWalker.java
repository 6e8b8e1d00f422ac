// Stand-in for the host platform: only what the parts call.
package com.jetbrains.jsonSchema.extension;

import com.intellij.psi.PsiElement;
import com.jetbrains.jsonSchema.extension.adapters.JsonPointerPosition;
import com.jetbrains.jsonSchema.impl.JsonSchemaObject;

public interface JsonLikePsiWalker {
  /** The walker of the element's language; the stand-in has none. */
  static JsonLikePsiWalker getWalker(PsiElement element, JsonSchemaObject schema) {
    return null;
  }

  default JsonPointerPosition findPosition(PsiElement element, boolean forceLastTransition) {
    return null;
  }
}
