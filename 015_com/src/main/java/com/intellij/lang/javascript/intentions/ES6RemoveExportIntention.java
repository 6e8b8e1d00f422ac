/*
 * Removes the export from a declaration or an `export default` statement, warning first about
 * references in other files. isAvailable accepts a default export of a named declaration or a
 * plain reference, and named declarations that carry an export modifier or sit inside an export
 * default. invoke runs a cancellable usage search and shows any conflicts outside a write action.
 * Only then does it edit the code inside WriteAction.run. A default export of a declaration is
 * replaced by that declaration; any other accepted default export statement is deleted.
 */
package com.intellij.lang.javascript.intentions;

import com.intellij.codeInsight.intention.LowPriorityAction;
import com.intellij.lang.ecmascript6.psi.ES6ExportDefaultAssignment;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.dialects.JSLanguageFeature;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.ElementDescriptionUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.BaseRefactoringProcessor;
import com.intellij.refactoring.util.RefactoringDescriptionLocation;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.MultiMap;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ES6RemoveExportIntention extends JavaScriptIntention implements LowPriorityAction {

  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  @Override
  public String getFamilyName() {
    return JavaScriptBundle.message("javascript.intention.remove.export.family.name");
  }

  @NotNull
  @Override
  public String getText() {
    return getFamilyName();
  }

  /**
   * Returns false because invoke first shows a modal usage search and a conflicts dialog, and only
   * its final edits are wrapped in write actions.
   */
  public boolean startInWriteAction() {
    return false;
  }

  @Nullable
  public PsiElement getElementToMakeWritable(@NotNull PsiFile currentFile) {
    return currentFile;
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    if (!super.isAvailable(project, editor, element) || !DialectDetector.hasFeature(element, JSLanguageFeature.EXPORT_DECLARATIONS)) {
      return false;
    }

    // Default exports are offered only for a declaration (`export default function f(){}`) or a
    // bare reference (`export default foo`); an expression such as `export default 1 + 2` is not.
    if (element.getParent() instanceof ES6ExportDefaultAssignment) {
      ES6ExportDefaultAssignment exportDefaultAssignment = (ES6ExportDefaultAssignment)element.getParent();
      return exportDefaultAssignment.getNamedElement() != null || exportDefaultAssignment.getExpression() instanceof JSReferenceExpression;
    }

    JSNamedElement declaration = findParentNamedElement(element, JSNamedElement.class);
    if ((declaration instanceof JSAttributeListOwner &&
         JSPsiImplUtils.hasModifier((JSAttributeListOwner)declaration, JSAttributeList.ModifierType.EXPORT)) ||
        (declaration != null && declaration.getParent() instanceof ES6ExportDefaultAssignment)) {
      return true;
    }
    return false;
  }

  public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    // An enclosing export default statement takes precedence over any declaration nested inside
    // it.
    ES6ExportDefaultAssignment exportDefaultAssignment = PsiTreeUtil.getParentOfType(element, ES6ExportDefaultAssignment.class);
    if (exportDefaultAssignment != null) {
      if (!checkUsagesOutsideOfFile(exportDefaultAssignment)) {
        return;
      }
      WriteAction.run(() -> replaceExportDefault(exportDefaultAssignment));
    }
    else {
      JSAttributeListOwner declaration = findParentNamedElement(element, JSAttributeListOwner.class);
      if (declaration == null) return;
      JSElement[] declarationsToCheck;
      // A variable is checked together with every variable of its statement, e.g. both a and b in
      // `export const a = 1, b = 2`; a variable with no statement gives an empty array, which
      // skips the check.
      if (declaration instanceof JSVariable) {
        JSVarStatement statement = ((JSVariable)declaration).getStatement();
        declarationsToCheck = statement != null ? statement.getVariables() : JSVariable.EMPTY_ARRAY;
      }
      else {
        declarationsToCheck = new JSElement[]{declaration};
      }
      // Stops with no change if the search was cancelled or the user declined the conflicts.
      if (!checkUsagesOutsideOfFile(declarationsToCheck)) {
        return;
      }
      WriteAction.run(() -> ES6AddExportModifierIntention.applyExportStatus(declaration, false));
    }
  }

  private static void replaceExportDefault(@NotNull ES6ExportDefaultAssignment exportDefaultAssignment) {
    // The doc comment is looked up before the statement is replaced, so it can be moved onto the
    // new declaration.
    PsiComment docComment = JSDocumentationUtils.findDocComment(exportDefaultAssignment);
    JSNamedElement namedElement = exportDefaultAssignment.getNamedElement();
    if (namedElement != null) {
      // The declaration is re-parsed from its own text as a standalone statement, e.g. `export
      // default class A {}` becomes `class A {}`.
      JSSourceElement next = JSPsiElementFactory.createJSSourceElement(namedElement.getText(), exportDefaultAssignment);
      next = (JSSourceElement)exportDefaultAssignment.replace(next);
      JSDocumentationUtils.moveJSDoc(docComment, next);
    }
    else {
      // For `export default foo` the whole statement goes; the declaration of foo itself is left
      // untouched.
      exportDefaultAssignment.delete();
    }
  }

  /**
   * Searches references to each declaration within its use scope, in a read action under a
   * cancellable modal progress. Any reference from a file other than the declaration's own becomes
   * a conflict keyed by the referencing element. Returns false if the search is cancelled;
   * otherwise processConflicts decides whether to go on.
   */
  private static boolean checkUsagesOutsideOfFile(JSElement @NotNull ... declarations) {
    JSElement context = ArrayUtil.getFirstElement(declarations);
    // An empty array means there is nothing to check, so removal proceeds.
    if (context == null) return true;

    Project project = context.getProject();
    MultiMap<PsiElement, String> conflicts = new MultiMap<>();
    if (!ProgressManager.getInstance().runProcessWithProgressSynchronously(
      () -> ApplicationManager.getApplication().runReadAction(() -> {
        for (JSElement declaration : declarations) {
          PsiFile declarationFile = declaration.getContainingFile();
          // The capitalized description is built once per declaration and reused in every conflict
          // message found for it.
          String elementDescription = StringUtil
            .capitalize(ElementDescriptionUtil.getElementDescription(getElementForDescription(declaration),
                                                                     RefactoringDescriptionLocation.WITHOUT_PARENT));
          ReferencesSearch.search(declaration, declaration.getUseScope()).forEach(reference -> {
            PsiElement element = reference.getElement();
            if (element.getContainingFile() != declarationFile) {
              String fileDescription =
                ElementDescriptionUtil.getElementDescription(element.getContainingFile(), RefactoringDescriptionLocation.WITHOUT_PARENT);
              conflicts.putValue(element, JavaScriptBundle.message("javascript.intention.remove.export.inaccessible.conflict.text",
                                                                   elementDescription, fileDescription));
            }
          });
        }
      }), JavaScriptBundle.message("javascript.refactoring.searching.usages"), true, project)) {
      return false;
    }
    return BaseRefactoringProcessor.processConflicts(project, conflicts);
  }

  @NotNull
  private static PsiElement getElementForDescription(@NotNull JSElement declaration) {
    // For a default export, the message names the exported declaration or the target of the
    // referenced name, and falls back to the statement itself if neither is available.
    if (declaration instanceof ES6ExportDefaultAssignment) {
      ES6ExportDefaultAssignment exportDefaultAssignment = (ES6ExportDefaultAssignment)declaration;
      if (exportDefaultAssignment.getNamedElement() != null) {
        return exportDefaultAssignment.getNamedElement();
      }
      JSExpression expression = exportDefaultAssignment.getExpression();
      if (expression instanceof JSReferenceExpression) {
        PsiElement resolve = ((JSReferenceExpression)expression).resolve();
        if (resolve != null) return resolve;
      }
    }
    return declaration;
  }
}
