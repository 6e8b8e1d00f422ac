/*
 * Draws a separator line above each cell of a SQL file open in notebook mode. For every leaf PSI
 * element it looks up the file's valid JDBC console, finds the notebook cell containing the leaf's
 * start offset through the console's script model, and returns a method-separator style marker
 * only when the leaf begins exactly where the cell begins. The separator takes the global scheme's
 * right-margin color.
 */
package com.intellij.sql.editor;

import com.intellij.codeInsight.daemon.LineMarkerInfo;
import com.intellij.codeInsight.daemon.LineMarkerProvider;
import com.intellij.codeInsight.daemon.impl.LineMarkersPass;
import com.intellij.database.console.JdbcConsole;
import com.intellij.database.console.JdbcConsoleProvider;
import com.intellij.database.run.SqlNotebookModel;
import com.intellij.database.script.ScriptModel;
import com.intellij.openapi.editor.colors.EditorColors;
import com.intellij.openapi.editor.colors.EditorColorsManager;
import com.intellij.openapi.util.Conditions;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.sql.database.SqlNotebookManager;

import org.jetbrains.annotations.NotNull;

public class DatabaseNotebookLineMarkerProvider implements LineMarkerProvider {
  @SuppressWarnings("removal")
  @Override
  public LineMarkerInfo<?> getLineMarkerInfo(@NotNull PsiElement element) {
    // Only leaves are considered, so elements that enclose a cell's first token and share its
    // start offset do not mark it again.
    if (element.getFirstChild() != null) return null;
    PsiFile file = element.getContainingFile();
    JdbcConsole console = JdbcConsoleProvider.getValidConsole(element.getProject(), file.getVirtualFile());
    if (console == null || !console.isNotebookMode()) return null;
    ScriptModel<PsiElement> sm = console.getScriptModel();
    int start = element.getTextRange().getStartOffset();
    SqlNotebookManager.Cell cell = SqlNotebookModel.getCell(file, sm, SqlNotebookModel.EditorLayoutProvider.DUMMY, Conditions.alwaysTrue(), start);
    // Example: for a cell whose range starts at offset 120, the leaf at 120 gets the separator,
    // while a leaf at 125 in the same cell returns null.
    if (cell == null || cell.range.getStartOffset() != start) return null;
    LineMarkerInfo<PsiElement> result = LineMarkersPass.createMethodSeparatorLineMarker(element, EditorColorsManager.getInstance());
    result.separatorColor = EditorColorsManager.getInstance().getGlobalScheme().getColor(EditorColors.RIGHT_MARGIN_COLOR);
    return result;
  }
}
