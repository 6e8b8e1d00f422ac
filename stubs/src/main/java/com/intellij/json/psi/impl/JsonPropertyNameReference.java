// Stand-in for the host platform: only what the parts call.
package com.intellij.json.psi.impl;

import com.intellij.json.psi.JsonProperty;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

/** The reference of a JSON property's name: its text is the property's name, and it resolves to the property. */
public class JsonPropertyNameReference implements PsiReference {
  private final JsonProperty myProperty;

  public JsonPropertyNameReference(JsonProperty property) {
    myProperty = property;
  }

  @Override
  public PsiElement getElement() {
    return myProperty;
  }

  @Override
  public PsiElement resolve() {
    return myProperty;
  }

  @Override
  public String getCanonicalText() {
    return myProperty.getName();
  }
}
