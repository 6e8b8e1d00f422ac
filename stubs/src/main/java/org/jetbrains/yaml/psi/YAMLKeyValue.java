// Stand-in for the host platform: only what the parts call.
package org.jetbrains.yaml.psi;

public interface YAMLKeyValue extends YAMLPsiElement, com.intellij.psi.PsiNamedElement {
  default YAMLValue getValue() {
    return null;
  }

  /** The key's token (its first child), or null. */
  default com.intellij.psi.PsiElement getKey() {
    return getFirstChild();
  }

  /** The key as written, without quotes. */
  default String getKeyText() {
    return getName();
  }

  /** The value's text, or empty. */
  default String getValueText() {
    return getValue() == null ? "" : getValue().getText();
  }

  /** The mapping that holds the key-value, or null. */
  default YAMLMapping getParentMapping() {
    return getParent() instanceof YAMLMapping ? (YAMLMapping)getParent() : null;
  }
}
