// Stand-in for the host platform: only what the parts call.
package com.selradex.psi;

public interface GoImportSpec extends GoNamedElement {
  default GoStringLiteral getStringLiteral() {
    return null;
  }

  /** A dot import: its alias is ".". */
  default boolean isDot() {
    com.intellij.psi.PsiElement identifier = getIdentifier();
    return identifier != null && ".".equals(identifier.getText());
  }

  /** The name the file uses for the package: the alias, else the path's last part. */
  default String getLocalPackageName() {
    com.intellij.psi.PsiElement identifier = getIdentifier();
    if (identifier != null) return identifier.getText();
    GoStringLiteral path = getStringLiteral();
    if (path == null) return null;
    String text = path.getText().replaceAll("[\"`]", "");
    return text.substring(text.lastIndexOf('/') + 1);
  }
}
