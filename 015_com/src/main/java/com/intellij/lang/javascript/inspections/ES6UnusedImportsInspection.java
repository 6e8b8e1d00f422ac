/*
 * Reports ES6 and TypeScript imports that the shared unused-imports helper marks as unused, and
 * offers fixes that remove them. The visitor handles two shapes of import. A TypeScript import
 * statement is reported as one unit. An ES6 declaration is reported as a whole when every part is
 * unused, and part by part otherwise. Whole-import fixes come from the JS fix factory as node
 * removals, while single parts get the private delete fix, which calls delete on the part itself.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportDeclarationPart;
import com.intellij.lang.ecmascript6.psi.ES6ImportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6ImportedBinding;
import com.intellij.lang.ecmascript6.psi.ES6NamedImports;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.highlighting.JSFixFactory;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement;
import com.intellij.lang.typescript.imports.ES6UnusedImportsHelper;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ES6UnusedImportsInspection extends JSInspection {

  /**
   * Derived from the class by the inherited helper and fixed once when the class loads.
   */
  public static final String SHORT_NAME = calcShortNameFromClass(ES6UnusedImportsInspection.class);

  @NotNull
  @Override
  protected PsiElementVisitor createVisitor(@NotNull final ProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return new JSElementVisitor() {
      @Override
      public void visitTypeScriptImportStatement(@NotNull TypeScriptImportStatement importStatement) {
        // A TypeScript import statement is judged as a whole: it is either flagged with a fix that
        // removes the entire node, or left alone.
        if (ES6UnusedImportsHelper.isUnusedTypeScriptImport(importStatement)) {
          final LocalQuickFixAndIntentionActionOnPsiElement fix = JSFixFactory.getInstance().removeASTNodeFix("javascript.unused.import.remove", importStatement);
          holder.registerProblem(importStatement, JSUnusedLocalSymbolsInspection.unusedMessage(importStatement), ProblemHighlightType.LIKE_UNUSED_SYMBOL, fix);
        }
      }

      @Override
      public void visitES6ImportDeclaration(ES6ImportDeclaration importDeclaration) {
        ES6UnusedImportsHelper.UnusedInfo unusedInfo = ES6UnusedImportsHelper.getInfo(importDeclaration);

        // The whole declaration is flagged only when everything in it is unused and it parses
        // without error elements; a declaration with syntax errors falls through to the per-part
        // loops below.
        if (unusedInfo.isAllUnused() && !PsiTreeUtil.hasErrorElements(importDeclaration)) {
          String message = JavaScriptBundle.message("js.unused.symbol.full", importDeclaration.getText());
          LocalQuickFixAndIntentionActionOnPsiElement removeFix = createRemoveImportFix(importDeclaration);

          // When the helper reports the info as empty, highlighting narrows to the named-imports
          // block; a null range makes the holder mark the whole declaration.
          TextRange range = unusedInfo.isEmpty()
                            ? getSpecifiersRange(importDeclaration)
                            : null;

          holder.registerProblem(importDeclaration, message, ProblemHighlightType.LIKE_UNUSED_SYMBOL, range, removeFix);
        }
        else {
          // Each unused binding and specifier gets its own problem and its own delete fix, so used
          // parts of the same declaration survive a fix.
          for (ES6ImportedBinding binding : unusedInfo.getUnusedBindings()) {
            holder.registerProblem(binding, JSUnusedLocalSymbolsInspection.unusedMessage(binding), ProblemHighlightType.LIKE_UNUSED_SYMBOL, new DeleteImportPartFix(binding));
          }
          for (ES6ImportSpecifier specifier : unusedInfo.getUnusedSpecifiers()) {
            holder.registerProblem(specifier, JSUnusedLocalSymbolsInspection.unusedMessage(specifier), ProblemHighlightType.LIKE_UNUSED_SYMBOL, new DeleteImportPartFix(specifier));
          }
        }
      }
    };
  }

  @Nullable
  private static TextRange getSpecifiersRange(@NotNull ES6ImportDeclaration es6ImportDeclaration) {
    ES6NamedImports namedImports = es6ImportDeclaration.getNamedImports();
    if (namedImports == null) return null;
    final TextRange rangeInElement = namedImports.getTextRange();
    final int off = namedImports.getStartOffsetInParent();
    return new TextRange(off, off + rangeInElement.getLength());
  }

  @NotNull
  private static LocalQuickFixAndIntentionActionOnPsiElement createRemoveImportFix(@NotNull ES6ImportDeclaration importDeclaration) {
    return JSFixFactory.getInstance().removeASTNodeFix("javascript.unused.import.remove", importDeclaration );
  }

  /**
   * Removes a single binding or specifier rather than the enclosing declaration.
   */
  private static class DeleteImportPartFix extends LocalQuickFixAndIntentionActionOnPsiElement {

    protected DeleteImportPartFix(@Nullable PsiElement element) {
      super(element);
    }

    @NotNull
    @Override
    public String getText() {
      return JavaScriptBundle.message("javascript.unused.import.remove.specifier");
    }

    @Override
    public void invoke(@NotNull Project project,
                       @NotNull PsiFile file,
                       @Nullable Editor editor,
                       @NotNull PsiElement startElement,
                       @NotNull PsiElement endElement
    ) {
      // Any other start element is silently left unchanged.
      if (startElement instanceof ES6ImportExportDeclarationPart) {
        ((ES6ImportExportDeclarationPart)startElement).delete();
      }
    }

    /**
     * Shares its text with getText, so every instance falls into one family.
     */
    @Nls
    @NotNull
    @Override
    public String getFamilyName() {return getText();}
  }
}
