/*
 * Offers to insert a line comment that begins with the declared name above a Go function, method,
 * type spec, or variable or constant definition. The same class serves as a standalone intention
 * and, when constructed with true, as a quick fix, and availability differs between the two forms.
 * invoke maps the caret element to the declaration, builds the comment from its name and inserts
 * it at a position that depends on whether the declaration is grouped. It then moves the caret to
 * the end of the inserted comment.
 */
package com.selradex.intentions;

import com.selradex.i18n.GoBundle;
import com.selradex.inspections.GoExportedElementShouldHaveCommentInspection;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoTypeDeclaration;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoVarOrConstDeclaration;
import com.selradex.psi.GoVarOrConstDefinition;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoAddCommentIntention extends GoBaseIntentionAction {
  /**
   * True for the quick-fix form; then private elements are never allowed and the inspection's
   * enabled state is ignored.
   */
  private final boolean myQuickFix;

  public GoAddCommentIntention() {
    this(false);
  }

  public GoAddCommentIntention(boolean quickFix) {
    myQuickFix = quickFix;
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    PsiElement elementToComment = getElementToComment(element);
    GoNamedElement namedElement = ObjectUtils.tryCast(elementToComment, GoNamedElement.class);
    // Counts as private only when the element is non-public and non-blank, and only the intention
    // form allows such elements.
    boolean allowPrivate = !myQuickFix && namedElement != null && !namedElement.isPublic() && !namedElement.isBlank();
    // For a public element the intention form is available only while the inspection is disabled;
    // with it enabled, only an instance built with quickFix true reports available.
    return GoExportedElementShouldHaveCommentInspection.isAvailable(elementToComment, allowPrivate) &&
           (myQuickFix || !new GoExportedElementShouldHaveCommentInspection().isEnabled(project) || allowPrivate);
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    PsiElement elementToComment = getElementToComment(element);
    // Non-strict, so an element that is itself a GoNamedElement is used directly; a null target
    // yields null, and invoke then inserts nothing.
    GoNamedElement named = PsiTreeUtil.getNonStrictParentOfType(elementToComment, GoNamedElement.class);
    PsiElement comment = named != null ? createComment(named, project) : null;
    if (comment == null) return;

    PsiElement inserted = null;
    if (named instanceof GoFunctionOrMethodDeclaration) {
      inserted = named.getParent().addBefore(comment, named);
    }
    else if (named instanceof GoTypeSpec) {
      GoTypeDeclaration declaration = ObjectUtils.tryCast(named.getParent(), GoTypeDeclaration.class);
      if (declaration == null) return;
      // A lone ungrouped spec such as `type T int` gets the comment above the whole declaration;
      // inside `type ( A int; B int )` it goes directly before the chosen spec within the
      // parentheses.
      inserted = declaration.getTypeSpecList().size() == 1 && declaration.getLparen() == null
                 ? declaration.getParent().addBefore(comment, declaration)
                 : declaration.addBefore(comment, named);
    }
    else if (named instanceof GoVarOrConstDefinition) {
      // The definition's parent is its spec, so the comment goes before that spec when the
      // declaration is grouped, and above the whole `var` or `const` line otherwise.
      GoVarOrConstDeclaration declaration = PsiTreeUtil.getParentOfType(named.getParent(), GoVarOrConstDeclaration.class);
      if (declaration == null) return;
      inserted = declaration.getSpecList().size() == 1 && declaration.getLparen() == null 
                 ? declaration.getParent().addBefore(comment, declaration) 
                 : declaration.addBefore(comment, named.getParent());
    }

    if (inserted != null && editor != null) {
      CaretModel caretModel = editor.getCaretModel();
      // The caret lands right after the inserted text, for example after "Foo " for a function
      // Foo, ready for the description.
      caretModel.moveToOffset(inserted.getTextRange().getStartOffset() + inserted.getTextLength());
    }
  }

  @Nullable
  private static PsiElement createComment(@NotNull GoNamedElement o, @NotNull Project project) {
    String name = o.getName();
    // An empty or null name yields null, so invoke inserts nothing.
    return StringUtil.isEmpty(name) ? null : GoElementFactory.createLineCommentFromText(project, name + " ");
  }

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
    return GoBundle.message("go.intention.add.comment.name");
  }

  @Nullable
  private static PsiElement getElementToComment(@NotNull PsiElement element) {
    PsiElement parent = element.getParent();
    if (parent instanceof GoFunctionOrMethodDeclaration || parent instanceof GoVarOrConstDefinition) return parent;
    if (parent != null && parent.getParent() instanceof GoTypeSpec) return parent.getParent();
    return null;
  }
}
