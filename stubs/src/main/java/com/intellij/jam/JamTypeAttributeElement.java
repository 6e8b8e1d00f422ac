// Stand-in for the host platform: only what the parts call.
package com.intellij.jam;

/** A type attribute of an annotation ({@code Foo.class} read as a type) as the JAM model reads it. */
public class JamTypeAttributeElement extends JamAttributeElement<com.intellij.psi.PsiType> {
  public com.intellij.psi.PsiType getValue() {
    return null;
  }

  public String getStringValue() {
    com.intellij.psi.PsiType type = getValue();
    return type == null ? null : type.getCanonicalText();
  }
}
