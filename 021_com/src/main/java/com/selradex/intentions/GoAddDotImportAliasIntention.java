/*
 * Rewrites an import so its package is dot-imported, and strips the package qualifier from every
 * use in the current file. The import spec and its package name are located through
 * GoAddImportAliasIntention helpers, first from the import list and then through a reference at
 * the caret. invoke rewrites each qualified usage to its bare identifier, and only then swaps the
 * spec for a new one with the same path literal and a "." alias. Specs that are already dot
 * imports are rejected by both isAvailable and invoke.
 */
package com.selradex.intentions;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoReferenceExpressionBase;
import com.selradex.psi.GoReferencesSearch;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.codeInsight.intention.PriorityAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoAddDotImportAliasIntention extends GoBaseIntentionAction implements PriorityAction {
  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  @Override
  public String getText() {
    return getFamilyName();
  }

  @Nls
  @NotNull
  @Override
  public String getFamilyName() {
    return GoBundle.message("go.intention.add.dot.import.alias.name");
  }

  @NotNull
  @Override
  public Priority getPriority() {
    // Reported as low priority so it ranks below other intentions offered at the same spot.
    return Priority.LOW;
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    GoFile file = ObjectUtils.tryCast(element.getContainingFile(), GoFile.class);
    if (file == null) return false;

    Pair<String, GoImportSpec> spec = findImportSpec(element);
    return spec != null && !spec.second.isDot();
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    Pair<String, GoImportSpec> packageAndSpec = findImportSpec(element);
    GoImportSpec spec = packageAndSpec != null ? packageAndSpec.second : null;
    if (spec == null || spec.isDot()) return;
    // An unaliased spec whose package name is known is first given that name as an explicit alias,
    // before its usages are searched.
    if (spec.getIdentifier() == null && StringUtil.isNotEmpty(packageAndSpec.first)) {
      spec.setName(packageAndSpec.first);
    }

    // remove qualifier and put dot import alias
    for (PsiReference usage : GoReferencesSearch.search(spec, GlobalSearchScope.fileScope(element.getContainingFile())).findAll()) {
      removeQualifier(usage);
    }
    // The spec is replaced only after the usages are rewritten, since the search works from the
    // original spec element.
    spec.replace(GoElementFactory.createImportSpec(spec.getContainingFile(), spec.getStringLiteral().getText(), "."));
  }

  private static void removeQualifier(@NotNull PsiReference usage) {
    PsiElement element = usage.getElement();
    GoReferenceExpressionBase qualified = findQualifiedExpression(element);
    // A usage that is not the qualifier of any enclosing reference is left as it is.
    if (qualified != null) {
      // For the usage `fmt` in `fmt.Println`, the qualified expression is `fmt.Println`, and its
      // identifier text `Println` becomes the new expression.
      String unqualifiedName = qualified.getIdentifier().getText();
      // Keeps the kind: a reference expression stays a reference expression, and any other match
      // becomes a type reference, for example `bytes.Buffer` in a type position becomes `Buffer`.
      PsiElement expression = qualified instanceof GoReferenceExpression
                              ? GoElementFactory.createReferenceExpression(element.getProject(), unqualifiedName)
                              : GoElementFactory.createTypeReferenceExpression(element.getProject(), unqualifiedName);
      qualified.replace(expression);
    }
  }

  @Nullable
  private static GoReferenceExpressionBase findQualifiedExpression(PsiElement qualifier) {
    // findFirstParent starts at the qualifier itself and walks up to the first element that, seen
    // through asReferenceExpression, has exactly this element as its qualifier.
    return ObjectUtils.tryCast(PsiTreeUtil.findFirstParent(
      qualifier, parent -> {
        GoReferenceExpressionBase expression = GoAddImportAliasIntention.asReferenceExpression(parent);
        return expression != null && expression.getQualifier() == qualifier;
      }
    ), GoReferenceExpressionBase.class);
  }

  @Nullable
  private static Pair<String, GoImportSpec> findImportSpec(@NotNull PsiElement element) {
    Pair<String, GoImportSpec> result = GoAddImportAliasIntention.findPackageNameAndImportSpecInImportList(element, true);
    // The import-list lookup runs first, and the reference-based lookup is the fallback when it
    // finds nothing.
    return result != null ? result : GoAddImportAliasIntention.findPackageNameAndImportSpecViaReference(element, true);
  }
}
