/*
 * Highlights in the editor the statement range that a database console would execute for the
 * caret. The factory registers itself and creates a pass only for SQL, plain-text or JS files that
 * are open in a multi-line editor outside headless mode. Each pass first collects myStatementRange
 * from the console's script model and then, in a second step, turns that range into highlight
 * infos that replace the pass's earlier highlighters across the whole file.
 */
package com.intellij.database.console;

import com.intellij.codeHighlighting.TextEditorHighlightingPass;
import com.intellij.codeHighlighting.TextEditorHighlightingPassFactory;
import com.intellij.codeHighlighting.TextEditorHighlightingPassFactoryRegistrar;
import com.intellij.codeHighlighting.TextEditorHighlightingPassRegistrar;
import com.intellij.codeInsight.daemon.impl.HighlightInfo;
import com.intellij.codeInsight.daemon.impl.HighlightInfoType;
import com.intellij.codeInsight.daemon.impl.UpdateHighlightersUtil;
import com.intellij.database.editor.DatabaseColors;
import com.intellij.database.script.ScriptModel;
import com.intellij.database.script.ScriptModelUtil;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiPlainTextFile;
import com.intellij.sql.psi.SqlFile;
import com.intellij.util.ObjectUtils;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StatementHighlightingPassFactory implements TextEditorHighlightingPassFactory, TextEditorHighlightingPassFactoryRegistrar {
  /**
   * Both types use the same color key but differ in severity. The high-priority one marks
   * single-line ranges and the first and last lines of a multi-line range.
   */
  private static final HighlightInfoType HIGH_PRIORITY_TYPE =
    new HighlightInfoType.HighlightInfoTypeImpl(HighlightInfoType.SYMBOL_TYPE_SEVERITY, DatabaseColors.CONSOLE_RANGE_TO_EXECUTE);
  private static final HighlightInfoType LOW_PRIORITY_TYPE =
    new HighlightInfoType.HighlightInfoTypeImpl(HighlightInfoType.INJECTED_FRAGMENT_SEVERITY, DatabaseColors.CONSOLE_RANGE_TO_EXECUTE);

  @Override
  public void registerHighlightingPassFactory(@NotNull TextEditorHighlightingPassRegistrar registrar, @NotNull Project project) {
    registrar.registerTextEditorHighlightingPass(this, null, new int[]{4}, false, -1);
  }

  @Override
  public TextEditorHighlightingPass createHighlightingPass(@NotNull PsiFile file, @NotNull Editor editor) {
    Project project = file.getProject();
    if (ApplicationManager.getApplication().isHeadlessEnvironment()) return null;
    if (!(file instanceof SqlFile) && !(file instanceof PsiPlainTextFile) && !ScriptModelUtil.isJSFile(file)) return null;
    if (editor.isOneLineMode()) return null;
    final VirtualFile virtualFile = file.getVirtualFile();
    if (virtualFile == null || !FileEditorManager.getInstance(project).isFileOpen(virtualFile)) return null;

    return new TextEditorHighlightingPass(project, editor.getDocument(), false) {
      private TextRange myStatementRange;

      @Override
      public void doCollectInformation(@NotNull ProgressIndicator progress) {
        // The range is reset first, so every early return below leaves no highlight and clears the
        // previous one.
        myStatementRange = null;
        DatabaseSettings.ExecOption execOption = DatabaseSettings.getDefaultExecOption();
        // When execInside is 5, no range is computed.
        if (execOption.execInside == 5) return;
        final JdbcConsole console = JdbcConsoleProvider.getValidConsole(myProject, virtualFile);
        if (console == null) return;

        final PsiElement atCaret = JdbcConsoleProvider.elementAt(file, null, editor);
        if (atCaret == null) return;

        JdbcConsoleProvider.Info info = JdbcConsoleProvider.findScriptModel(file, atCaret, editor, execOption);
        if (info == null) return;

        JdbcConsoleProvider.chooseStatements(info, null, false, input -> {
          final ScriptModel<?> scriptModel = input;
          int start = -1;
          int end = -1;
          // The range runs from the first statement's start to the last statement's end. For
          // example, statements [10,20) and [25,40) give [10,40).
          for (TextRange r : scriptModel.statements().transform(ScriptModelUtil.TO_RANGE)) {
            if (start < 0) start = r.getStartOffset();
            end = r.getEndOffset();
          }
          if (start >= 0 && end >= 0) myStatementRange = TextRange.create(start, end);
          SqlFile sqlFile = ObjectUtils.tryCast(atCaret.getContainingFile(), SqlFile.class);
          if (sqlFile != null && myStatementRange != null) {
            // When the caret's file is SQL, the range is converted from injected-fragment offsets
            // to offsets in the host document.
            myStatementRange = InjectedLanguageManager.getInstance(myProject).injectedToHost(sqlFile, myStatementRange);
          }
        });
      }

      @Override
      public void doApplyInformationToEditor() {
        final Document document = editor.getDocument();
        List<HighlightInfo> infos;
        // An empty list still goes through setHighlightersToSingleEditor, which removes this
        // pass's old highlighters.
        if (myStatementRange == null || myStatementRange.isEmpty()) {
          infos = Collections.emptyList();
        }
        else {
          TextAttributes rangeAttr = editor.getColorsScheme().getAttributes(DatabaseColors.CONSOLE_RANGE_TO_EXECUTE);
          Color bg = rangeAttr == null ? null : rangeAttr.getBackgroundColor();
          infos = new ArrayList<HighlightInfo>(3);
          int start = myStatementRange.getStartOffset();
          int end = myStatementRange.getEndOffset();
          int startLine = document.getLineNumber(start);
          int endLine = document.getLineNumber(end);
          // When the range spans several lines and the scheme gives a background, the whole range
          // is low priority and the two edge lines get forced backgrounds. For example, start 10
          // on a line ending at 30 and end 80 on a line starting at 60 give [10,80) low, [10,30)
          // high and [60,80) high.
          infos.add(createInfo(startLine != endLine && bg != null ? LOW_PRIORITY_TYPE : HIGH_PRIORITY_TYPE, start, end, null));
          if (startLine != endLine && bg != null) {
            infos.add(createInfo(HIGH_PRIORITY_TYPE, start, document.getLineEndOffset(startLine), bg));
            infos.add(createInfo(HIGH_PRIORITY_TYPE, document.getLineStartOffset(endLine), end, bg));
          }
        }
        UpdateHighlightersUtil.setHighlightersToSingleEditor(myProject, editor, 0, file.getTextLength(), infos,
                                                             getColorsScheme(), getId());
      }

      @NotNull
      private HighlightInfo createInfo(HighlightInfoType type, int start, int end, @Nullable Color forcedBg) {
        HighlightInfo.Builder b = HighlightInfo.newHighlightInfo(type).range(start, end);
        return forcedBg != null ? b.textAttributes(new TextAttributes(null, forcedBg, null, null, Font.PLAIN)).createUnconditionally() : b.createUnconditionally();
      }
    };
  }
}
