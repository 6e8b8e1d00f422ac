/*
 * An intention for one of the code fixes the TypeScript service offers for an error, chosen by its
 * index. Its state starts unset, and isAvailable runs the refresh callback on each call until
 * update has stored a state, even a null one. getText and isAvailable read that volatile state.
 * invoke applies the fix's text edits file by file inside a write action, optionally limited to a
 * range and reformatting each inserted text.
 */
package com.intellij.lang.typescript.compiler.languageService.codeFixes;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.response.TypeScriptCodeActionInfo;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.response.TypeScriptResponseCommon;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One of the TypeScript service's fixes of an error, by its place in the service's list: its state (the fix, loading, or
 * none) is asked of the service when the fix is first looked at; applying it makes the fix's edits in each file.
 */
public class TypeScriptLanguageServiceFix implements IntentionAction, TypeScriptServiceRelatedAction {
  /**
   * A shared marker compared by identity; its null action is never read, because every reader
   * checks for LOADING first.
   */
  public static final State LOADING = new State(null);
  private final Runnable myRefresh;
  private final int myIndex;
  /**
   * When set, only edits whose whole range falls inside it are applied.
   */
  private final @Nullable TextRange myLimitedRange;
  private final boolean myReformat;
  /**
   * Null means there is no fix or none is known yet, LOADING means a pending request, and anything
   * else holds the fix.
   */
  private volatile @Nullable State myState;
  /**
   * Stays false until update is called, so isAvailable keeps running the refresh.
   */
  private volatile boolean myRefreshed;

  public TypeScriptLanguageServiceFix(@NotNull Runnable refresh, int index, @Nullable TextRange limitedRange, boolean reformat) {
    myRefresh = refresh;
    myIndex = index;
    myLimitedRange = limitedRange;
    myReformat = reformat;
  }

  public void update(@Nullable State state) {
    myState = state;
    myRefreshed = true;
  }

  @Override
  public int getIndex() {
    return myIndex;
  }

  @Override
  public @NotNull String getText() {
    State state = myState;
    if (state == LOADING) return JavaScriptBundle.message("typescript.service.fix.loading");
    // Falls back to the family name when no fix is known or the fix has no description.
    return state == null || state.myAction.description == null ? getFamilyName() : state.myAction.description;
  }

  @Override
  public @NotNull String getFamilyName() {
    return JavaScriptBundle.message("typescript.service.fix.family");
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
    // The state is read after the refresh runs, so a refresh that calls update on this thread is
    // seen at once.
    if (!myRefreshed) myRefresh.run();
    State state = myState;
    return state != null && state != LOADING;
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, PsiFile file) {
    State state = myState;
    // Nothing happens when there is no fix, while the fix is loading, or when the fix lists no
    // changes.
    if (state == null || state == LOADING || state.myAction.changes == null) return;
    for (TypeScriptCodeActionInfo.FileCodeEdits edits : state.myAction.changes) {
      // Edits for a path that the local file system cannot find, or that has no document, are
      // skipped.
      VirtualFile vFile = edits.fileName == null ? null : LocalFileSystem.getInstance().findFileByPath(edits.fileName);
      Document document = vFile == null ? null : FileDocumentManager.getInstance().getDocument(vFile);
      if (document == null || edits.textChanges == null) continue;
      // Later edits first, so the earlier ones' places stay as the service gave them.
      for (int i = edits.textChanges.length - 1; i >= 0; i--) {
        TypeScriptCodeActionInfo.CodeEdit edit = edits.textChanges[i];
        int start = offset(document, edit.start);
        int end = offset(document, edit.end);
        // For example, with a limited range of 10 to 50, an edit from 40 to 60 is skipped while
        // one from 20 to 30 is applied.
        if (myLimitedRange != null && !myLimitedRange.contains(new TextRange(start, end))) continue;
        // A null newText deletes the range.
        String text = edit.newText == null ? "" : edit.newText;
        document.replaceString(start, end, text);
        if (myReformat) {
          PsiDocumentManager manager = PsiDocumentManager.getInstance(project);
          // Committing first makes the PSI match the new text, so the reformat covers exactly the
          // inserted span from start to start plus the text length.
          manager.commitDocument(document);
          PsiFile psiFile = manager.getPsiFile(document);
          if (psiFile != null) CodeStyleManager.getInstance(project).reformatText(psiFile, start, start + text.length());
        }
      }
    }
  }

  private static int offset(@NotNull Document document, @Nullable TypeScriptResponseCommon.Location location) {
    if (location == null || document.getLineCount() == 0) return 0;
    int line = Math.min(Math.max(location.line - 1, 0), document.getLineCount() - 1);
    return Math.min(document.getLineStartOffset(line) + Math.max(location.offset - 1, 0), document.getLineEndOffset(line));
  }

  @Override
  public boolean startInWriteAction() {
    // The edits change documents, which needs the write action the platform starts before invoke.
    return true;
  }

  /** The fix the service gave for this place; null for the loading state. */
  public static class State {
    /**
     * Null only for LOADING.
     */
    private final TypeScriptCodeActionInfo myAction;

    public State(@Nullable TypeScriptCodeActionInfo action) {
      myAction = action;
    }
  }
}
