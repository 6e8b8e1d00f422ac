package com.selradex.psi;

/** An import declaration: "import" with one spec or a parenthesized list. */
public interface GoImportDeclaration extends GoCompositeElement {
  default java.util.List<GoImportSpec> getImportSpecList() {
    return com.intellij.psi.util.PsiTreeUtil.getChildrenOfTypeAsList(this, GoImportSpec.class);
  }

  /** Adds an import of the path, with the alias where not null, before the anchor (at the end where null); no element is added to the tree here, so it prints the import. */
  default GoImportSpec addImportSpec(String path, String alias, com.intellij.psi.PsiElement anchor) {
    System.out.println("import " + (alias == null ? "" : alias + " ") + "\"" + path + "\"");
    return null;
  }

  default com.intellij.psi.PsiElement getLparen() {
    return null;
  }

  default com.intellij.psi.PsiElement getRparen() {
    return null;
  }
}
