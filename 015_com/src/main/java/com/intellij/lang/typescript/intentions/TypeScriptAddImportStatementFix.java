package com.intellij.lang.typescript.intentions;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.modules.imports.JSImportAction;
import com.intellij.lang.javascript.modules.imports.JSImportCandidate;
import com.intellij.lang.javascript.modules.imports.JSImportElementFilter;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/** The fix that adds an import statement for an unresolved TypeScript name: the first of the import candidates that pass the filter. */
public class TypeScriptAddImportStatementFix implements LocalQuickFix {
  private final @NotNull String myName;
  private final @NotNull PsiElement myContext;
  private final @NotNull JSImportElementFilter myFilter;

  /** The callers pass false for the flag; no caller's meaning of it is known, and nothing here reads it. */
  public TypeScriptAddImportStatementFix(@NotNull String name, @NotNull PsiElement context, boolean flag,
                                         @NotNull JSImportElementFilter filter) {
    myName = name;
    myContext = context;
    myFilter = filter;
  }

  /** The title of the fix's dialogs and hints. */
  public static @NotNull String getDialogTitle() {
    return JavaScriptBundle.message("ts.add.import.statement.dialog.title");
  }

  @Override
  public @NotNull String getFamilyName() {
    return getDialogTitle();
  }

  /** Whether the place can still take the import. */
  protected boolean isValidContext(@Nullable PsiElement element) {
    return JSImportAction.isValidImportPlace(element);
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    if (!isValidContext(myContext)) return;
    JSImportAction action = new JSImportAction(null, myContext, myName, myFilter);
    List<? extends JSImportCandidate> candidates = action.getFilteredCandidates();
    if (!candidates.isEmpty()) action.executeFor(candidates.get(0), null);
  }
}
