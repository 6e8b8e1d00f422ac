// Stand-in for the host platform: only what the parts call.
package com.selradex.psi;

/** An import declaration: "import" with one spec or a parenthesized list. */
public interface GoImportDeclaration extends GoCompositeElement {
  default java.util.List<GoImportSpec> getImportSpecList() {
    return java.util.List.of();
  }
}
