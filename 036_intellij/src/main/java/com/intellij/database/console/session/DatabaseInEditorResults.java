package com.intellij.database.console.session;

import com.intellij.database.console.JdbcConsole;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.execution.ui.RunnerLayoutUi;
import com.intellij.execution.ui.layout.PlaceInGrid;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ScrollType;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.util.TextRange;
import com.intellij.ui.content.Content;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The results a notebook console shows in its editor, under each statement: one a statement's range, kept per
 * editor; each has its own tabs.
 */
public class DatabaseInEditorResults {
  private final Map<Editor, List<ResultImpl>> myResults = new WeakHashMap<>();

  /** What a result is for: the editor, the request and the console that sent it. */
  public static final class Arguments {
    public final EditorEx editor;
    public final DataRequest.CoupledWithEditor request;
    public final JdbcConsole console;

    public Arguments(@NotNull EditorEx editor, @NotNull DataRequest.CoupledWithEditor request, @NotNull JdbcConsole console) {
      this.editor = editor;
      this.request = request;
      this.console = console;
    }
  }

  public interface Result {
    @NotNull RunnerLayoutUi getUi();

    /** The statement it shows the result of. */
    @NotNull TextRange getRange();
  }

  public interface ResultConstructor extends Result {
    void setInProgress(boolean inProgress);
  }

  private static final class ResultImpl implements ResultConstructor {
    private final RunnerLayoutUi myUi;
    private final TextRange myRange;
    private boolean myInProgress;

    ResultImpl(@NotNull RunnerLayoutUi ui, @NotNull TextRange range) {
      myUi = ui;
      myRange = range;
    }

    @Override
    public @NotNull RunnerLayoutUi getUi() {
      return myUi;
    }

    @Override
    public @NotNull TextRange getRange() {
      return myRange;
    }

    @Override
    public void setInProgress(boolean inProgress) {
      myInProgress = inProgress;
    }
  }

  /** The tabs of every result. */
  public synchronized @NotNull Collection<RunnerLayoutUi> getUis() {
    List<RunnerLayoutUi> uis = new ArrayList<>();
    for (List<ResultImpl> results : myResults.values()) {
      for (ResultImpl result : results) uis.add(result.getUi());
    }
    return uis;
  }

  public synchronized @NotNull Collection<? extends Result> getResults(@NotNull Editor editor) {
    List<ResultImpl> results = myResults.get(editor);
    return results == null ? List.of() : new ArrayList<>(results);
  }

  /** The result of the request's statement, made where its range has none yet; null where the request has no range. */
  public synchronized @Nullable ResultConstructor getOrCreateResult(@NotNull Arguments arguments) {
    TextRange range = arguments.request.getRange();
    if (range == null) return null;
    List<ResultImpl> results = myResults.computeIfAbsent(arguments.editor, e -> new ArrayList<>());
    for (ResultImpl result : results) {
      if (result.getRange().equals(range)) return result;
    }
    RunnerLayoutUi ui = RunnerLayoutUi.Factory.getInstance(arguments.console.getProject())
      .create("DatabaseInEditorResult", arguments.console.getTitle(), range.toString(), arguments.console);
    ResultImpl result = new ResultImpl(ui, range);
    results.add(result);
    return result;
  }

  /** Brings the result's statement into view. */
  public void scrollTo(@NotNull Result result, @NotNull EditorEx editor) {
    editor.getCaretModel().moveToOffset(result.getRange().getStartOffset());
    editor.getScrollingModel().scrollToCaret(ScrollType.MAKE_VISIBLE);
  }

  /** The content joins the result's tabs and is selected. */
  public void show(@NotNull Result result, @NotNull Content content, @NotNull EditorEx editor) {
    RunnerLayoutUi ui = result.getUi();
    if (!List.of(ui.getContents()).contains(content)) ui.addContent(content, 0, PlaceInGrid.center, false);
    ui.selectAndFocus(content, false, false);
  }
}
