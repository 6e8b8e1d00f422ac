package com.intellij.lang.javascript.imports;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportDeclarationPart;
import com.intellij.lang.ecmascript6.psi.ES6ImportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6ImportedBinding;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.openapi.editor.Document;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Optimizes the ES6 imports of a file: an import declaration none of whose names the file uses is removed. Imports
 * with no names ({@code import "m"}) are kept for their side effects.
 */
public class ES6ImportOptimizer extends JSModuleImportOptimizerBase {
  @Override
  public boolean supports(@NotNull PsiFile file) {
    return file instanceof JSFile;
  }

  /** The scope's own import declarations: those none of whose names the file uses are left out of the new ones. */
  @Override
  public @NotNull Collection<UnusedModuleInfo> getModulesInfo(@NotNull PsiElement scope) {
    List<PsiElement> declarations = new ArrayList<>(PsiTreeUtil.getChildrenOfTypeAsList(scope, ES6ImportDeclaration.class));
    if (declarations.isEmpty()) return Collections.emptyList();
    Set<String> used = new HashSet<>();
    collectUsedNames(scope.getContainingFile().getNode(), used);
    Document document = PsiDocumentManager.getInstance(scope.getProject()).getDocument(scope.getContainingFile());
    List<String> texts = new ArrayList<>();
    for (PsiElement element : declarations) {
      ES6ImportDeclaration declaration = (ES6ImportDeclaration)element;
      List<String> names = new ArrayList<>();
      for (ES6ImportedBinding binding : declaration.getImportedBindings()) addName(binding, names);
      for (ES6ImportSpecifier specifier : declaration.getImportSpecifiers()) addName(specifier, names);
      if (!names.isEmpty() && names.stream().noneMatch(used::contains)) continue;
      StringBuilder text = new StringBuilder(declaration.getText());
      JSOptimizeImportUtil.addSameLineComments(document, declaration, text);
      texts.addAll(JSOptimizeImportUtil.getPrevCommentsAsStrings(JSOptimizeImportUtil.getPrevComments(document, declaration)));
      texts.add(text.toString());
    }
    return List.of(new UnusedModuleInfo() {
      @Override
      public @NotNull List<String> getImportTexts() {
        return texts;
      }

      @Override
      public PsiElement getAnchor() {
        return declarations.get(0);
      }

      @Override
      public @NotNull List<PsiElement> getOldImports() {
        return declarations;
      }

      @Override
      public List<PsiElement> getImportsForScope(@NotNull PsiElement scope) {
        return new ArrayList<>(PsiTreeUtil.getChildrenOfTypeAsList(scope, ES6ImportDeclaration.class));
      }
    });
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
