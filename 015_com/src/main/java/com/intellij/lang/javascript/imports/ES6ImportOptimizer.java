package com.intellij.lang.javascript.imports;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ImportOptimizer;
import com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportDeclarationPart;
import com.intellij.lang.ecmascript6.psi.ES6ImportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6ImportedBinding;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Optimizes the ES6 imports of a file: an import declaration none of whose names the file uses is removed. Imports
 * with no names ({@code import "m"}) are kept for their side effects.
 */
public class ES6ImportOptimizer implements ImportOptimizer {
  @Override
  public boolean supports(@NotNull PsiFile file) {
    return file instanceof JSFile;
  }

  @Override
  public @NotNull Runnable processFile(@NotNull PsiFile file) {
    return () -> {
      List<ES6ImportDeclaration> declarations = new ArrayList<>(PsiTreeUtil.findChildrenOfType(file, ES6ImportDeclaration.class));
      if (declarations.isEmpty()) return;
      Set<String> used = new HashSet<>();
      collectUsedNames(file.getNode(), used);
      for (ES6ImportDeclaration declaration : declarations) {
        List<String> names = new ArrayList<>();
        for (ES6ImportedBinding binding : declaration.getImportedBindings()) addName(binding, names);
        for (ES6ImportSpecifier specifier : declaration.getImportSpecifiers()) addName(specifier, names);
        if (!names.isEmpty() && names.stream().noneMatch(used::contains)) {
          declaration.delete();
        }
      }
    };
  }

  private static void addName(@NotNull ES6ImportExportDeclarationPart part, @NotNull List<String> names) {
    String name = part.getDeclaredName();
    if (name != null) names.add(name);
  }

  /** The identifiers written in the tree outside its import declarations. */
  private static void collectUsedNames(@NotNull ASTNode node, @NotNull Set<String> used) {
    PsiElement psi = node.getPsi();
    if (psi instanceof ES6ImportDeclaration) return;
    if (node.getElementType() == JSTokenTypes.IDENTIFIER) used.add(node.getText());
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      collectUsedNames(child, used);
    }
  }
}
