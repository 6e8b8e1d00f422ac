package com.intellij.sql.database;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.SyntaxTraverser;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The cells of an SQL console in notebook mode, and the comment that titles a statement. */
public interface SqlNotebookManager {
  /** The comment right before the statement (only white space between them), or null. */
  <E> @Nullable E getPrecedingComment(@NotNull E statement, @NotNull SyntaxTraverser.Api api);

  /** A cell of a notebook: the range of its text. */
  final class Cell {
    public final TextRange range;

    public Cell(@NotNull TextRange range) {
      this.range = range;
    }
  }
}
