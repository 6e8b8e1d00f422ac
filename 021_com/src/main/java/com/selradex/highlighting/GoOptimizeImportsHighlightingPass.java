/*
 * Removes unused Go imports automatically while the user edits, running as an editor highlighting
 * pass. doCollectInformation gathers nothing. doApplyInformationToEditor decides whether
 * optimization applies: the file must be a Go file with the on-the-fly setting on or be a code
 * fragment, and the editor must have focus. It then checks that error analysis has finished and no
 * blocking errors exist, and defers the change with invokeLater. The deferred task re-checks the
 * document stamp and the editor state before optimizeImportsOnTheFly commits documents and
 * rewrites the import list in an undo-transparent write action.
 */
package com.selradex.highlighting;

import com.selradex.codeInsight.imports.GoImportOptimizer;
import com.selradex.codeInsight.imports.GoImportsSettings;
import com.selradex.codeInsight.imports.GoManualImportDetector;
import com.selradex.psi.GoCodeFragment;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoImportList;
import com.intellij.codeHighlighting.TextEditorHighlightingPass;
import com.intellij.codeInsight.daemon.impl.DaemonCodeAnalyzerEx;
import com.intellij.codeInsight.daemon.impl.DaemonListeners;
import com.intellij.codeInsight.daemon.impl.HighlightInfoType;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.undo.UndoManager;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.testFramework.TestModeFlags;
import com.intellij.util.DocumentUtil;

import org.jetbrains.annotations.NotNull;

public class GoOptimizeImportsHighlightingPass extends TextEditorHighlightingPass {

  /**
   * Test flag that lets the pass run in unit-test mode even though the editor component has no
   * focus there.
   */
  public static final Key<Boolean> TESTING_IMPORTS_OPTIMIZATION = Key.create("GO_TESTING_IMPORTS_OPTIMIZATION");

  private final PsiFile myFile;
  private final Editor myEditor;

  public GoOptimizeImportsHighlightingPass(@NotNull PsiFile file, @NotNull Editor editor) {
    super(file.getProject(), editor.getDocument());
    myEditor = editor;
    myFile = file;
  }

  @Override
  public void doCollectInformation(@NotNull ProgressIndicator progress) {
  }

  @Override
  public void doApplyInformationToEditor() {
    // Code fragments are optimized even when the on-the-fly setting is off.
    boolean shouldOptimize = myFile instanceof GoFile
                             && (GoImportsSettings.getInstance(myProject).isOptimizeImportsOnTheFly()
                                 || myFile instanceof GoCodeFragment);
    if (!shouldOptimize) {
      return;
    }
    // Editors whose content component lacks focus are skipped; tests bypass this only by setting
    // TESTING_IMPORTS_OPTIMIZATION in unit-test mode.
    if (!myEditor.getContentComponent().hasFocus() && !(ApplicationManager.getApplication().isUnitTestMode() &&
                                                        TestModeFlags.is(TESTING_IMPORTS_OPTIMIZATION))) {
      return;
    }
    // The stamp taken here lets the deferred task detect any edit made before it runs; on a
    // mismatch the optimization is dropped, because the error check below applied to older text.
    final long modificationStamp = myEditor.getDocument().getModificationStamp();
    if (!hasErrorsPreventingOptimization(myProject, (GoFile)myFile, myEditor)) {
      ApplicationManager.getApplication().invokeLater(() -> {
        final GoFile file = (GoFile)myFile;
        if (myEditor.getDocument().getModificationStamp() != modificationStamp) {
          return;
        }
        // Disposal, writability, undo state and caret position can change while the task waits, so
        // they are checked inside the deferred task.
        if (!timeToOptimizeImportsOnTheFly(myProject, file, myEditor)) {
          return;
        }
        optimizeImportsOnTheFly(myEditor, file);
      });
    }
  }

  private static boolean hasErrorsPreventingOptimization(@NotNull Project project,
                                                         @NotNull GoFile file,
                                                         @NotNull Editor editor) {
    GoImportList importList = file.getImportList();
    // Returning true blocks optimization; a file with no import declarations has nothing to
    // remove.
    if (importList == null || importList.getImportDeclarationList().isEmpty()) return true;

    DaemonCodeAnalyzerEx codeAnalyzer = DaemonCodeAnalyzerEx.getInstanceEx(project);
    // Until the daemon reports highlighting available and error analysis finished, the highlights
    // read below would be incomplete, so optimization waits for a later run of the pass.
    if (!codeAnalyzer.isHighlightingAvailable(file)) return true;
    if (!codeAnalyzer.isErrorAnalyzingFinished(file)) return true;

    return containsErrorsPreventingOptimize(importList, editor.getDocument(), project);
  }

  private static boolean timeToOptimizeImportsOnTheFly(@NotNull Project project,
                                                       @NotNull GoFile file,
                                                       @NotNull Editor editor) {
    if (project.isDisposed() ||
        !file.isValid() ||
        editor.isDisposed() || !file.isWritable()) {
      return false;
    }

    UndoManager undoManager = UndoManager.getInstance(project);
    if (undoManager.isUndoInProgress() || undoManager.isRedoInProgress()) {
      return false;
    }

    GoImportList importList = file.getImportList();
    if (importList == null) return false;
    CaretModel caretModel = editor.getCaretModel();
    TextRange importsRange = importList.getTextRange();
    // Optimization is skipped while the caret offset, or the start of its visual line, lies inside
    // the import list's text range, so imports are not rewritten under the cursor.
    if (importsRange.contains(caretModel.getOffset()) || importsRange.contains(caretModel.getVisualLineStart())) {
      return false;
    }

    // The final gate is the platform's check on whether this file may be changed without user
    // action.
    return DaemonListeners.canChangeFileSilently(file);
  }

  private static void optimizeImportsOnTheFly(@NotNull Editor editor, @NotNull GoFile file) {
    // Commits pending document changes so that the PSI, and with it the import map, matches the
    // current text.
    PsiDocumentManager.getInstance(file.getProject()).commitAllDocuments();
    // Optimization runs only when the map from filterUnusedImports has at least one value;
    // otherwise resetManualImport is called instead.
    if (!GoImportOptimizer.filterUnusedImports(file, file.getImportMap()).values().isEmpty()) {
      DocumentUtil.writeInRunUndoTransparentAction(
        () -> {
          // processFile returns a Runnable that runs at once;
          // doPostponedOperationsAndUnblockDocument then syncs the document with the PSI change so
          // the editor can edit it again.
          GoImportOptimizer.processFile(file, true).run();
          PsiDocumentManager.getInstance(file.getProject()).doPostponedOperationsAndUnblockDocument(editor.getDocument());
        }
      );
    }
    else {
      GoManualImportDetector.resetManualImport(file);
    }
  }

  // Processing stops at the first highlight that is not an ERROR-typed highlight inside the import list
  private static boolean containsErrorsPreventingOptimize(@NotNull final GoImportList importList,
                                                          @NotNull Document document,
                                                          @NotNull Project project) {
    // Returns true when any highlight of at least ERROR severity in the document lies outside the
    // import range or has a type other than HighlightInfoType.ERROR. For example, an ERROR
    // highlight confined to the import list lets optimization proceed. One in a function body
    // makes processHighlights stop and return false, so this method returns true.
    final TextRange importsRange = importList.getTextRange();
    return !DaemonCodeAnalyzerEx.processHighlights(document, project, HighlightSeverity.ERROR, 0, document.getTextLength(), error -> {
      int infoStart = error.getActualStartOffset();
      int infoEnd = error.getActualEndOffset();
      return importsRange.containsRange(infoStart, infoEnd) && error.type.equals(HighlightInfoType.ERROR);
    });
  }
}
