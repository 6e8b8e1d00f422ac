/*
 * Provides in-place rename in the editor for SQL definitions and for references that own a name
 * identifier. The handler accepts an element only when in-place rename is enabled in the editor
 * settings and an SQL name element can be found for it. For elements with a name identifier it
 * builds a custom renamer. That renamer checks typed names by quoting and parsing them in the
 * element's dialect, highlights just the identifier's name range, matches references by name
 * ignoring case, and searches within the resolve scope of the editor's file. For Transact-SQL
 * variable definitions it also requires an "@" prefix and shows a choice popup when the typed name
 * lacks it.
 */
package com.intellij.sql.refactoring.rename.inplace;

import com.intellij.database.Dbms;
import com.intellij.lang.Language;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.PopupStep;
import com.intellij.openapi.ui.popup.util.BaseListPopupStep;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNameIdentifierOwner;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.rename.inplace.MemberInplaceRenameHandler;
import com.intellij.refactoring.rename.inplace.MemberInplaceRenamer;
import com.intellij.refactoring.rename.inplace.VariableInplaceRenamer;
import com.intellij.sql.SqlBundle;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlVariableDefinition;
import com.intellij.sql.psi.impl.SqlFileImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlPsiElementFactory;
import com.intellij.util.ObjectUtils;

import java.util.LinkedHashSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlInplaceRenameHandler extends MemberInplaceRenameHandler {
  @Override
  protected boolean isAvailable(@Nullable PsiElement element, @NotNull Editor editor, @NotNull PsiFile file) {
    if (!editor.getSettings().isVariableInplaceRenameEnabled()) return false;
    return isRenameable(element);
  }

  @Nullable
  public static SqlNameElement getNameElement(@Nullable PsiElement targetElement) {
    // Fake definitions yield no name element, so isRenameable reports them as not renameable.
    if (targetElement instanceof SqlFileImpl.FakeDefinition) return null;

    SqlNameElement nameElement = targetElement instanceof SqlDefinition ? ((SqlDefinition)targetElement).getNameElement() : null;
    // A reference expression that also owns a name identifier falls back to its own identifier
    // when it is not a definition or its definition has no name element.
    if (nameElement == null && targetElement instanceof SqlReferenceExpression && targetElement instanceof PsiNameIdentifierOwner) {
      nameElement = ((SqlReferenceExpression)targetElement).getIdentifier();
    }
    return nameElement;
  }

  public static boolean isRenameable(@Nullable PsiElement targetElement) {
    return getNameElement(targetElement) != null;
  }

  @NotNull
  @Override
  protected MemberInplaceRenamer createMemberRenamer(@NotNull final PsiElement element,
                                                     @NotNull final PsiNameIdentifierOwner elementToRename,
                                                     @NotNull final Editor editor) {
    final PsiElement identifier = elementToRename.getNameIdentifier();
    // Only elements that actually expose a name identifier get the SQL-specific renamer; the rest
    // use the base renamer.
    if (identifier != null) {
      return new MyMemberInplaceRenamer(elementToRename, element, editor);
    }
    return super.createMemberRenamer(element, elementToRename, editor);
  }

  private static class MyMemberInplaceRenamer extends MemberInplaceRenamer {

    /**
     * Not final because choosing "Rename anyway" sets it to null, which turns off the prefix check
     * for this renamer.
     */
    private String myForcedPrefix;
    /**
     * The dialect is captured once and used both to quote candidate names and to parse them.
     */
    private final SqlLanguageDialectEx myRealLang;

    MyMemberInplaceRenamer(@NotNull final PsiNameIdentifierOwner elementToRename, final PsiElement substituted, final Editor editor) {
      super(elementToRename, substituted, editor);
      myForcedPrefix = getForcedPrefix(elementToRename);
      myRealLang = SqlImplUtil.getSqlDialectSafe(elementToRename);
    }

    /**
     * Used when restarting a rename, so the typed name and the original old name carry over.
     */
    private MyMemberInplaceRenamer(@NotNull final PsiNamedElement elementToRename,
                                   final PsiElement substituted,
                                   final Editor editor,
                                   final String initialName,
                                   final String oldName) {
      super(elementToRename, substituted, editor, initialName, oldName);
      myForcedPrefix = getForcedPrefix(elementToRename);
      myRealLang = SqlImplUtil.getSqlDialectSafe(elementToRename);
    }

    @Nullable
    private static String getForcedPrefix(@NotNull PsiNamedElement element) {
      // The prefix is "@" only for variable definitions whose dialect's Dbms is Transact-SQL; a
      // table in the same dialect gets null, meaning no prefix is required.
      final Dbms id = SqlImplUtil.getSqlDialectSafe(element).getDbms();
      if (!id.isTransactSql()) return null;
      if (element instanceof SqlVariableDefinition) return "@";
      return null;
    }

    @Override
    protected boolean isIdentifier(final String newName, final Language l) {
      if (StringUtil.isEmpty(newName)) return false;
      // The prefix test runs before parsing, so a T-SQL variable renamed to "x" fails here even if
      // "x" would parse.
      if (!checkPrefix(newName)) return false;

      // A name counts as valid only if, after quoting for the dialect, it parses as a short
      // reference that has an identifier.
      final String realNewName = myRealLang.quoteIdentifier(myProject, newName);
      final SqlReferenceExpression ref = SqlPsiElementFactory
        .createReferenceFromText(realNewName, myRealLang, SqlCompositeElementTypes.SQL_SHORT_REFERENCE, myScope);
      return ref != null && ref.getIdentifier() != null;
    }

    private boolean checkPrefix(@NotNull String name) {
      return myForcedPrefix == null || name.startsWith(myForcedPrefix);
    }

    @Override
    protected PsiElement getNameIdentifier() {
      // The check uses the top-level SQL file, so an element inside an injected fragment still
      // counts as belonging to the editor's file.
      PsiFile currentFile = PsiDocumentManager.getInstance(myProject).getPsiFile(myEditor.getDocument());
      currentFile = currentFile == null ? null : SqlImplUtil.getTopLevelSqlFile(currentFile);

      if (currentFile != null && PsiTreeUtil.isContextAncestor(currentFile, myElementToRename, false)) {
        // For elements in the editor's file the element's own name identifier is used directly, or
        // null if it does not own one.
        return myElementToRename instanceof PsiNameIdentifierOwner ? ((PsiNameIdentifierOwner)myElementToRename).getNameIdentifier() : null;
      }
      return super.getNameIdentifier();
    }

    @Override
    @NotNull
    protected TextRange getRangeToRename(@NotNull PsiReference reference) {
      final SqlReferenceExpression expression = ObjectUtils.tryCast(reference.getElement(), SqlReferenceExpression.class);
      final SqlIdentifier identifier = expression == null ? null : expression.getIdentifier();

      if (identifier != null) {
        // The name range is relative to the identifier; shifting it by the identifier's offset in
        // its parent expression gives a range relative to the reference element. For example, an
        // identifier at offset 5 with name range (1,4) yields (6,9).
        return identifier.getNameRange().shiftRight(identifier.getStartOffsetInParent());
      }
      return super.getRangeToRename(reference);
    }

    @Override
    @NotNull
    protected TextRange getRangeToRename(@NotNull final PsiElement element) {
      PsiElement nameElement = element;
      // A reference expression is narrowed to its identifier; an identifier passed in directly is
      // used as is.
      if (element instanceof SqlReferenceExpression) {
        nameElement = ((SqlReferenceExpression)element).getIdentifier();
      }
      final SqlIdentifier identifier = ObjectUtils.tryCast(nameElement, SqlIdentifier.class);

      if (identifier != null) {
        return identifier.getNameRange().shiftRight(identifier.getStartOffsetInParent());
      }
      return super.getRangeToRename(element);
    }

    @NotNull
    @Override
    protected VariableInplaceRenamer createInplaceRenamerToRestart(final PsiNamedElement variable, final Editor editor, final String initialName) {
      // The restarted renamer keeps the same substituted element and the original old name, not
      // the partly edited one.
      return new MyMemberInplaceRenamer(variable, getSubstituted(), editor, initialName, myOldName);
    }

    @Override
    protected void performOnInvalidIdentifier(final String newName, final LinkedHashSet<String> nameSuggestions) {
      // When nothing was inserted, or the inserted name already has the required prefix, the name
      // failed for some other reason and the base handling applies.
      if (myInsertedName == null || checkPrefix(myInsertedName)) {
        super.performOnInvalidIdentifier(newName, nameSuggestions);
        return;
      }

      final PsiNamedElement variable = getVariable();
      if (variable != null) {
        final int offset = variable.getTextOffset();
        // The caret goes back to the variable's text offset before the popup is shown.
        restoreCaretOffset(offset);

        // In unit test mode no popup is shown, so the rename neither restarts nor runs from this
        // path.
        if (ApplicationManager.getApplication().isUnitTestMode()) return;

        final String cont = "Continue editing";
        final String cancel = "Cancel";
        final String ignore = "Rename anyway";

        BaseListPopupStep<String> step =
          new BaseListPopupStep<String>(SqlBundle.message("popup.title.identifier.should.start.with", myForcedPrefix),
                                        cont, cancel, ignore) {
            @Override
            public PopupStep onChosen(final String selectedValue, final boolean finalChoice) {
              // Clearing the prefix makes later prefix checks pass, and the rename then runs with
              // the inserted name.
              if (selectedValue.equals(ignore)) {
                myForcedPrefix = null;
              }
              if (selectedValue.equals(cont)) {
                // "Continue editing" restarts the in-place session, keeping the inserted name as
                // its starting text.
                createInplaceRenamerToRestart(variable, myEditor, myInsertedName).performInplaceRefactoring(myNameSuggestions);
              }
              else {
                performRefactoringRename(myInsertedName, myMarkAction);
              }
              return FINAL_CHOICE;
            }

            @Override
            public boolean isMnemonicsNavigationEnabled() {
              return true;
            }
          };
        // Index 0 is "Continue editing", so that option is selected by default.
        step.setDefaultOptionIndex(0);
        JBPopupFactory.getInstance().createListPopup(step).showInBestPositionFor(myEditor);
      }
    }

    @Override
    protected boolean acceptReference(final PsiReference reference) {
      final PsiElement element = reference.getElement();
      final String referenceText;
      // The reference's name comes from the expression or identifier when possible, otherwise from
      // the text inside the reference's range.
      if (element instanceof SqlReferenceExpression) {
        referenceText = ((SqlReferenceExpression)element).getName();
      }
      else if (element instanceof SqlIdentifier) {
        referenceText = ((SqlIdentifier)element).getName();
      }
      else {
        TextRange textRange = reference.getRangeInElement();
        referenceText = textRange.substring(element.getText());
      }
      // The comparison ignores case, so a reference written "Foo" is kept when renaming "foo".
      return Comparing.strEqual(referenceText, myElementToRename.getName(), false);
    }

    @Override
    protected SearchScope getReferencesSearchScope(final VirtualFile file) {
      // The scope is the resolve scope of the file shown in the editor; the file argument is used
      // only when no such scope is found.
      final PsiElement scope = SqlImplUtil.getResolveScope(PsiDocumentManager.getInstance(myProject).getPsiFile(myEditor.getDocument()));
      return scope != null ? new LocalSearchScope(scope) : super.getReferencesSearchScope(file);
    }
  }
}
