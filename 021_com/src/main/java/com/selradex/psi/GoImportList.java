package com.selradex.psi;

public interface GoImportList extends GoCompositeElement {

  /** Adds an import of the path, with the alias where not null; no element is added to the tree here, so it prints the import. */
  default GoImportSpec addImport(String path, String alias) {
    System.out.println("import " + (alias == null ? "" : alias + " ") + "\"" + path + "\"");
    return null;
  }

  /** The import declarations, in order. */
  default java.util.List<GoImportDeclaration> getImportDeclarationList() {
    return com.intellij.psi.util.PsiTreeUtil.getChildrenOfTypeAsList(this, GoImportDeclaration.class);
  }
}
