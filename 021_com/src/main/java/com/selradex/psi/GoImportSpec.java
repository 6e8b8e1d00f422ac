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

  @Override
  default void accept(com.intellij.psi.PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitImportSpec(this);
    else visitor.visitElement(this);
  }

  /** The imported path, without its quotes. */
  default String getPath() {
    GoStringLiteral path = getStringLiteral();
    return path == null ? "" : path.getText().replaceAll("[\"`]", "");
  }

  /** The import of the pseudo-package "C" that turns cgo on. */
  /** An import under the blank identifier, kept for its side effects. */
  default boolean isForSideEffects() {
    return "_".equals(getAlias());
  }

  default boolean isCImport() {
    return "C".equals(getPath());
  }

  /** The packages the path names; import paths are not resolved here. */
  default java.util.Collection<com.selradex.psi.impl.GoPackage> resolve(com.intellij.psi.ResolveState state) {
    return java.util.Collections.emptyList();
  }

  /** The "." of a dot import, else null. */
  default com.intellij.psi.PsiElement getDot() {
    return isDot() ? getIdentifier() : null;
  }

  /** The alias written before the path, if any. */
  default String getAlias() {
    com.intellij.psi.PsiElement identifier = getIdentifier();
    return identifier != null ? identifier.getText() : null;
  }
}
