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
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Optimizes the ES6 imports of a file: an import declaration none of whose names the file uses is removed, an unused
 * name of a used one is dropped, and the default and named imports of one module are joined in one declaration.
 * Imports with no names ({@code import "m"}) are kept for their side effects.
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
    // the used default and named imports of each module (and import kind), joined in its first declaration
    Map<String, List<ES6ImportDeclaration>> byModule = new LinkedHashMap<>();
    for (PsiElement element : declarations) {
      String key = mergeKey((ES6ImportDeclaration)element, used);
      if (key != null) byModule.computeIfAbsent(key, k -> new ArrayList<>()).add((ES6ImportDeclaration)element);
    }
    for (PsiElement element : declarations) {
      ES6ImportDeclaration declaration = (ES6ImportDeclaration)element;
      List<String> names = new ArrayList<>();
      for (ES6ImportedBinding binding : declaration.getImportedBindings()) addName(binding, names);
      for (ES6ImportSpecifier specifier : declaration.getImportSpecifiers()) addName(specifier, names);
      if (!names.isEmpty() && names.stream().noneMatch(used::contains)) continue;
      List<ES6ImportDeclaration> module = byModule.get(mergeKey(declaration, used));
      if (module != null && module.get(0) != declaration) continue;
      StringBuilder text = new StringBuilder(module == null ? declaration.getText() : mergedText(module, used));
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

  /**
   * The module and import kind of a declaration whose used names are written anew: one with an unused name or with
   * another declaration of its module; null for one kept as written (a namespace import, an import without names).
   */
  private static @Nullable String mergeKey(@NotNull ES6ImportDeclaration declaration, @NotNull Set<String> used) {
    if (declaration.getFromClause() == null || declaration.getFromClause().getReferenceText() == null) return null;
    for (ES6ImportedBinding binding : declaration.getImportedBindings()) if (binding.isNamespaceImport()) return null;
    List<String> names = new ArrayList<>();
    for (ES6ImportedBinding binding : declaration.getImportedBindings()) addName(binding, names);
    for (ES6ImportSpecifier specifier : declaration.getImportSpecifiers()) addName(specifier, names);
    if (names.isEmpty() || names.stream().noneMatch(used::contains)) return null;
    return declaration.getImportExportPrefixKind() + " " + declaration.getFromClause().getReferenceText();
  }

  /** One declaration of the used default and named imports of the declarations of a module, worded as the first. */
  private static @NotNull String mergedText(@NotNull List<ES6ImportDeclaration> module, @NotNull Set<String> used) {
    ES6ImportDeclaration first = module.get(0);
    boolean unused = false;
    List<String> defaults = new ArrayList<>();
    List<String> specifiers = new ArrayList<>();
    for (ES6ImportDeclaration declaration : module) {
      for (ES6ImportedBinding binding : declaration.getImportedBindings()) {
        if (used.contains(binding.getDeclaredName())) defaults.add(binding.getText());
        else unused = true;
      }
      for (ES6ImportSpecifier specifier : declaration.getImportSpecifiers()) {
        if (used.contains(specifier.getDeclaredName())) specifiers.add(specifier.getText());
        else unused = true;
      }
    }
    if (module.size() == 1 && !unused) return first.getText();
    PsiElement firstPart = first.getImportedBindings().length > 0 ? first.getImportedBindings()[0] : first.getNamedImports();
    int start = first.getTextRange().getStartOffset();
    String head = firstPart == null ? "import " : first.getText().substring(0, firstPart.getTextRange().getStartOffset() - start);
    String tail = first.getText().substring(first.getFromClause().getTextRange().getStartOffset() - start);
    List<String> parts = new ArrayList<>(defaults.subList(0, Math.min(1, defaults.size())));
    if (!specifiers.isEmpty()) parts.add("{" + String.join(", ", specifiers) + "}");
    StringBuilder text = new StringBuilder(head + String.join(", ", parts) + " " + tail);
    for (String other : defaults.subList(Math.min(1, defaults.size()), defaults.size())) text.append('\n').append(head).append(other).append(' ').append(tail);
    return text.toString();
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
