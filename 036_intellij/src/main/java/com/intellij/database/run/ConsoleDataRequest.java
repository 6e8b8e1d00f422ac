/*
 * Builds one query request per statement of a console script and chains them, so that finishing
 * one statement creates and submits the next through the console's data producer. A single Shared
 * object per run holds the source editor, the statement iterator, a range marker per statement,
 * the refresh timestamp and two problem solvers. Each request finds its text and editor range
 * through its queryIndex. When a statement reports an error or warning, the problem is counted in
 * a solver and a panel opens under the editor; the link the user picks goes back to that solver,
 * which stops the run, resubmits the same statement or moves on to the next one.
 */
package com.intellij.database.run;

import com.intellij.codeInsight.daemon.impl.DaemonCodeAnalyzerEx;
import com.intellij.database.DatabaseBundle;
import com.intellij.database.Dbms;
import com.intellij.database.console.JdbcConsole;
import com.intellij.database.console.JdbcEngine;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.datagrid.DataProducer;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.dialects.DatabaseErrorHandler;
import com.intellij.database.run.ui.ErrorNotificationPanel;
import com.intellij.database.script.ScriptModel;
import com.intellij.database.script.translator.TranslateException;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.DbUIUtil;
import com.intellij.lang.Language;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Caret;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.editor.ScrollType;
import com.intellij.openapi.editor.ScrollingModel;
import com.intellij.openapi.editor.actionSystem.EditorActionHandler;
import com.intellij.openapi.editor.ex.util.EditorUtil;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.MessageType;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.NlsActions;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.sql.dialects.EvaluationHelper;
import com.intellij.sql.psi.SqlPsiFacade;
import com.intellij.util.Consumer;
import com.intellij.util.LineSeparator;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBIterator;
import com.intellij.util.ui.JBUI;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;

import org.intellij.lang.annotations.RegExp;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConsoleDataRequest extends DataRequest.QueryRequest implements DataRequest.CoupledWithEditor {
  @RegExp
  private static final String TITLE_PREFIX_PATTERN = "(--|/\\*|//)?\\s*%s([^\\s].+(\\*[^/]?|[^*/]))\\s*($|\\*/)";

  /**
   * The same instance is passed to every request of one run, so iterator position, markers,
   * solvers and timestamp are common to the whole chain.
   */
  private final Shared shared;
  /**
   * Range of this statement when the request was built; the error navigator compares it with the
   * live range to see whether the text was edited since.
   */
  private final TextRange myInitialRange;
  /**
   * Zero-based position of the statement in the script; it indexes Shared.rangeMarkers and grows
   * by one for each chained request.
   */
  public final int queryIndex;
  /**
   * Read from the iterator at construction, so it reflects whether another statement followed when
   * this request was made.
   */
  public final boolean hasNext;
  public final boolean newTab;
  /**
   * Modified in place by a FORCE_EXECUTE decision; cloneRequest copies it into the resubmitted
   * request.
   */
  public final Set<JdbcEngine.ExecutionConcession> concessions;

  /**
   * One entry per result set the statement is expected to yield, in traversal order; read through
   * the 1-based getResultSetSubquery.
   */
  private final List<ResultSetSubQuery> myResultSetSubQueries;

  /**
   * Holds the panel currently shown for an editor, stored on the editor itself so the static hide
   * method and the Escape handler can find it.
   */
  private static final Key<ErrorPanelInfo> ERROR_PANEL_KEY = Key.create("ERROR_PANEL_KEY");

  /**
   * Predicates that decide which panel parts appear. The NOT_LAST variants hide choices that only
   * make sense when another statement is waiting in the chain.
   */
  private static final @NotNull Accepter WARNING = (self, errorInfo) -> errorInfo.isWarning();
  private static final @NotNull Accepter WARNING_NOT_LAST = (self, errorInfo) -> errorInfo.isWarning() && !self.isLastInChain();
  private static final @NotNull Accepter ERROR = (self, errorInfo) -> !errorInfo.isWarning();
  private static final @NotNull Accepter ERROR_NOT_LAST = (self, errorInfo) -> !errorInfo.isWarning() && !self.isLastInChain();
  private static final @NotNull Accepter NOT_LAST = (self, errorInfo) -> !self.isLastInChain();


  /**
   * Starts a run: the iterator is advanced once so that current() is the first statement, which
   * gets index 0 and no concessions. Returns null when that statement's text fails to translate.
   */
  public static @Nullable ConsoleDataRequest newConsoleRequest(@NotNull JdbcConsole console,
                                                               @NotNull Editor editor,
                                                               @NotNull ScriptModel<?> scriptModel,
                                                               boolean newTab) {
    DataRequest.Constraints constraints = DataRequest.newConstraints();

    Shared shared = new Shared(editor, scriptModel, constraints);
    shared.queries.advance();
    return newConsoleRequest(console, shared, 0, newTab, EnumSet.noneOf(JdbcEngine.ExecutionConcession.class));
  }

  /**
   * Builds the request for the iterator's current statement. On a translation failure the request
   * is still created, so that onError can report against its range, and navigation waits for the
   * UI thread; null is then returned, so nothing executes and the chain ends there.
   */
  private static @Nullable ConsoleDataRequest newConsoleRequest(@NotNull JdbcConsole console,
                                                                @NotNull Shared shared,
                                                                int qIndex,
                                                                boolean newTab,
                                                                @NotNull Set<JdbcEngine.ExecutionConcession> concessions) {
    QueryTextResult queryTextResult = currentQueryTextResult(console, shared);

    ConsoleDataRequest newRequest = new ConsoleDataRequest(console, queryTextResult.getText(), shared, qIndex, newTab, concessions);

    TranslateException translateException = queryTextResult.getTranslateException();
    if (translateException != null) {
      ErrorNavigator navigator = newRequest.onError(translateException.getMessage(), null, null);
      DbUIUtil.invokeLater(() -> {
        if (navigator != null && navigator.canNavigate()) {
          navigator.navigate();
        }
      });
      return null;
    }
    else {
      return newRequest;
    }
  }

  /**
   * Reads the iterator's current position for the sub-queries and hasNext, so callers must advance
   * Shared.queries before constructing.
   */
  private ConsoleDataRequest(@NotNull JdbcConsole console,
                             @NotNull String query,
                             @NotNull Shared shared,
                             int qIndex,
                             boolean newTab,
                             @NotNull Set<JdbcEngine.ExecutionConcession> concessions) {
    super(console, query, shared.constraints, null);
    this.shared = shared;
    queryIndex = qIndex;
    this.newTab = newTab;
    this.concessions = concessions;
    ScriptModel.StatementIt<?> currentQuery = shared.queries.current();
    myResultSetSubQueries = computeResultSetSubQueries(currentQuery, shared.scriptModel.getLanguage(), console);
    hasNext = shared.queries.hasNext();
    myInitialRange = getRange();
  }

  /**
   * Returns null when the statement is null, title prefixes are off in settings, or no comment
   * precedes the statement. Otherwise each line of that comment is tried in order and group 2 of
   * the first full match is the title. A blank prefix setting leaves the pattern with no prefix,
   * so any comment line matching the comment shape yields a title.
   */
  public static @Nullable <E> String computeTitle(@Nullable E st, @NotNull SyntaxTraverser.Api<E> api, @NotNull Project project) {
    DatabaseSettings settings = DatabaseSettings.getSettings();
    if (st == null || !settings.resultsTitlePrefixEnabled) return null;
    E comment = SqlPsiFacade.getInstance(project).getNotebookManager().getPrecedingComment(st, api);
    String commentText = comment == null ? null : api.textOf(comment).toString();
    if (commentText == null) return null;
    String titlePrefix = StringUtil.isEmptyOrSpaces(settings.resultsTitlePrefix)
                         ? "" : Pattern.quote(settings.resultsTitlePrefix) + "\\s+";
    Pattern titlePattern = Pattern.compile(String.format(TITLE_PREFIX_PATTERN, titlePrefix));
    for (String line : StringUtil.splitByLines(commentText)) {
      Matcher matcher = titlePattern.matcher(line);
      if (matcher.matches()) return matcher.group(2);
    }
    return null;
  }

  /**
   * When the root can contain statements, the traversal expands only containers and keeps only
   * statements; otherwise the root is not expanded. A statement whose type does not parse is
   * dropped, unless it is the only one: in a block of three where one parses to null, two entries
   * remain. justOne takes at most two elements, so it does not walk the whole tree.
   */
  @NotNull
  public static <E> List<ResultSetSubQuery> computeResultSetSubQueries(@NotNull ScriptModel.StatementIt<E> it,
                                                                       @NotNull Language language,
                                                                       @NotNull JdbcConsole console) {
    E top = it.object();
    if (!(top instanceof PsiElement)) return Collections.emptyList();

    PsiElement rootElement = (PsiElement)top;
    EvaluationHelper helper = EvaluationHelper.EP.forLanguage(language);
    SyntaxTraverser<PsiElement> s = helper.canContainStatements().value(rootElement) ?
                                    SyntaxTraverser.psiTraverser(rootElement)
                                      .<PsiElement>expand(helper.canContainStatements())
                                      .filter(helper.isStatement()) :
                                    SyntaxTraverser.psiTraverser(rootElement).expand(Conditions.alwaysFalse());

    boolean justOne = s.traverse().take(2).size() == 1;
    return s.traverse().map(st -> {
      String query = s.api.textOf(st).toString();
      String title = computeTitle(st, s.api, console.getProject());
      Object resultType = DbSqlUtil.parseQueryType(console, language, query);
      return resultType == null && !justOne ? null : new ResultSetSubQuery(query, title, resultType);
    }).filter(Objects::nonNull).toList();
  }

  /**
   * Normalizes line breaks to the separator detected in the console file, or to the system
   * separator when none was detected.
   */
  private static @NotNull String handleQueryText(@NotNull JdbcConsole console, String text) {
    String fileText = ObjectUtils.notNull(console.getVirtualFile().getDetectedLineSeparator(),
                                                  LineSeparator.getSystemLineSeparator().getSeparatorString());
    return StringUtil.convertLineSeparators(text, fileText);
  }

  /**
   * Translates the statement through the console's storage. If translation throws, the raw text is
   * used instead and the exception is carried along, so the caller still has text to build a
   * request from.
   */
  private static @NotNull QueryTextResult currentQueryTextResult(@NotNull JdbcConsole console, @NotNull Shared shared) {
    ScriptModel.PStorage storage = console.getPStorage();
    try {
      String currentText = shared.queries.current().text(storage, Conditions.alwaysFalse());
      return new QueryTextResult(handleQueryText(console, currentText), null);
    }
    catch (TranslateException e) {
      String currentRawText = shared.queries.current().text();
      return new QueryTextResult(handleQueryText(console, currentRawText), e);
    }
  }

  /**
   * Every request in the chain returns the same editor from Shared.
   */
  @Override
  public @Nullable Editor getEditor() {
    return shared.sourceEditor;
  }

  @Override
  public @NotNull DataRequest getRequest() {
    return this;
  }

  private @NotNull JdbcConsole getConsole() {
    return (JdbcConsole)owner;
  }

  private @NotNull DataProducer getDataProducer() {
    return getConsole().getMessageBus().getDataProducer();
  }

  public @NotNull UserDataHolder getSharedDataHolder() {
    return shared;
  }

  /**
   * Type of the first result set, or null when no sub-query was computed.
   */
  @Nullable
  public Object getResultType() {
    ConsoleDataRequest.ResultSetSubQuery subQuery = getResultSetSubquery(1);
    return subQuery == null ? null : subQuery.resultType;
  }

  /**
   * resultSetIndex is 1-based: with two sub-queries, 1 and 2 return entries and 3 returns null.
   */
  @Nullable
  public ResultSetSubQuery getResultSetSubquery(int resultSetIndex) {
    return myResultSetSubQueries.size() >= resultSetIndex ? myResultSetSubQueries.get(resultSetIndex - 1) : null;
  }

  /**
   * A message takes priority and is wrapped in a Throwable that carries t's stack trace; with only
   * t, t is reported as is; with both null nothing is reported and null is returned.
   */
  @Override
  public @Nullable ErrorNavigator onError(@Nullable String message, @Nullable Throwable t, @Nullable List<DatabaseErrorHandler.Fix> fixes) {
    return message != null ? reportError(createThrowable(message, t), ErrorInfo.ERROR, null, fixes) :
           t != null ? reportError(t, ErrorInfo.ERROR, null, fixes) : null;
  }

  /**
   * A null message is ignored. A suppress action produces its own ErrorInfo, which is what makes
   * the execute-and-suppress link appear on the panel.
   */
  @Override
  public void onWarning(@Nullable String message, @Nullable Runnable suppressAction, @NotNull JdbcEngine.ExecutionConcession concession) {
    if (message != null) {
      reportError(createThrowable(message, null), suppressAction == null ? ErrorInfo.WARNING : new ErrorInfo(true, suppressAction), concession, null);
    }
  }

  /**
   * The next statement is submitted only when one exists and no solver has an open problem;
   * otherwise the chain waits until a panel decision calls processNextRequest or
   * processClonedRequest.
   */
  public void onFinished() {
    if (!isExecutionStopper()) processNextRequest();
  }

  public boolean isExecutionStopper() {
    return isLastInChain() || hasPendingProblems();
  }

  public boolean isLastInChain() {
    return !hasNext;
  }

  /**
   * True while errors are counted and not yet decided, or while some required concession has not
   * been granted for the run.
   */
  private boolean hasPendingProblems() {
    return JBIterable.of(shared.errorsSolver, shared.warningsSolver).filter(ProblemSolver::isEnabled).isNotEmpty();
  }

  private void processNextRequest() {
    ConsoleDataRequest request = nextRequest();
    if (request != null) {
      getDataProducer().processRequest(request);
    }
  }

  /**
   * Advances the shared iterator before building, so current() is the following statement. Only
   * run-wide concessions from FORCE_EXECUTE_ALL carry over; per-statement ones do not.
   */
  private @Nullable ConsoleDataRequest nextRequest() {
    shared.queries.advance();
    JdbcConsole console = getConsole();
    return newConsoleRequest(console, shared, queryIndex + 1, newTab, EnumSet.copyOf(shared.warningsSolver.getConcessions()));
  }

  private void processClonedRequest() {
    ConsoleDataRequest request = cloneRequest();
    if (request != null) {
      getDataProducer().processRequest(request);
    }
  }

  /**
   * Does not advance the iterator, so the same statement is rebuilt with the same index. Its
   * concessions are this request's own set plus the run-wide ones.
   */
  private @Nullable ConsoleDataRequest cloneRequest() {
    JdbcConsole console = getConsole();
    Set<JdbcEngine.ExecutionConcession> allConcessions = EnumSet.copyOf(concessions);
    allConcessions.addAll(shared.warningsSolver.getConcessions());
    return newConsoleRequest(console, shared, queryIndex, newTab, allConcessions);
  }

  /**
   * The UI refresh is throttled. When another statement follows and the previous refresh was less
   * than 100 ms ago, the refresh is skipped, so fast runs of short statements do not restart
   * highlighting for each one. The last statement always refreshes. The timestamp is read and set
   * on the UI thread when a refresh runs.
   */
  public void onStarted() {
    DbUIUtil.invokeLater(() -> {
      long now = System.currentTimeMillis();
      // A timestamp of -1 means no refresh has run in this chain, so the first start always
      // refreshes. With a refresh at 1000 ms and another statement pending, a start at 1080 is
      // skipped and one at 1101 refreshes.
      if ((hasNext
           && shared.lastUpdateTime >= 0
           && now - shared.lastUpdateTime <= 100)) {
        return;
      }
      shared.lastUpdateTime = now;
      updateConsoleUI(false);
    });
  }

  /**
   * Clears the panel left by an earlier statement before the new highlighting starts; the scroll
   * only moves the caret when it is outside the range.
   */
  private void updateConsoleUI(boolean scroll) {
    closeErrorPanel();
    if (scroll) {
      TextRange range = getRange();
      if (range != null) scrollToRange(range, false);
    }

    updateHighlighting();
  }

  /**
   * The problem is recorded in the solver right away, on the calling thread, so hasPendingProblems
   * sees it without waiting for the deferred UI work. Warnings go to the warnings solver and
   * everything else to the errors solver.
   */
  private ErrorNavigator reportError(@NotNull Throwable t,
                                     @NotNull ErrorInfo errorInfo,
                                     @Nullable JdbcEngine.ExecutionConcession concession,
                                     @Nullable List<DatabaseErrorHandler.Fix> fixes) {
    ProblemSolver problemSolver = errorInfo.isWarning() ? shared.warningsSolver : shared.errorsSolver;
    problemSolver.newProblem(concession);

    ErrorNavigator navigator = createErrorNavigator(t);
    ProblemSolver currentProblem = new ErrorsSolver();
    DbUIUtil.invokeLater(() -> {
      updateConsoleUI(currentProblem.isEnabled());
      // The solver is checked again on the UI thread. An error reported after IGNORE_ALL, with
      // earlier errors already decided, leaves the count at zero, so no panel opens and the chain
      // is not held.
      if (!problemSolver.isEnabled()) return;

      // The decision closes the panel first, then the solver applies it to this request with the
      // concession that caused the warning.
      handleQueryError(navigator, t, fixes, dec -> {
        closeErrorPanel();
        problemSolver.solve(dec, this, concession);
      }, errorInfo);
    });
    return navigator;
  }

  public void closeErrorPanel() {
    hideErrorPanel(shared.sourceEditor);
  }

  /**
   * Gives up without showing anything for cancellations, when the editor is not on screen, or when
   * its file has no selected file editor. Otherwise it attaches the panel below the editor,
   * records it under ERROR_PANEL_KEY, returns focus to the editor and jumps to the error.
   */
  private void handleQueryError(@NotNull ErrorNavigator navigator,
                                @NotNull Throwable t,
                                @Nullable List<DatabaseErrorHandler.Fix> fixes,
                                @Nullable Consumer<Decision> feedbackListener,
                                @NotNull ErrorInfo errorInfo) {
    if (t instanceof ProcessCanceledException) return;
    if (feedbackListener == null && !DatabaseSettings.getSettings().isShowErrorInEditor()) return;
    if (!shared.sourceEditor.getContentComponent().isShowing()) return;
    Project project = getConsole().getProject();
    PsiFile psiFile = PsiDocumentManager.getInstance(project).getPsiFile(shared.sourceEditor.getDocument());
    if (psiFile == null) return;
    FileEditorManager feManager = FileEditorManager.getInstance(project);
    FileEditor fileEditor = feManager.getSelectedEditor(psiFile.getVirtualFile());
    if (fileEditor == null) return;

    ErrorNotificationPanel errorPanel = createErrorNotificationPanel(navigator, shared.sourceEditor, t, feedbackListener, errorInfo, fixes);
    feManager.addBottomComponent(fileEditor, errorPanel);
    // Removes the border of the container that holds the panel.
    if (errorPanel.getParent() instanceof JComponent) {
      ((JComponent)errorPanel.getParent()).setBorder(JBUI.Borders.empty());
    }
    ERROR_PANEL_KEY.set(shared.sourceEditor, new ErrorPanelInfo(errorPanel, feedbackListener));
    shared.sourceEditor.getContentComponent().requestFocusInWindow();
    if (navigator.canNavigate()) {
      navigator.navigate();
    }
  }

  /**
   * The error position is asked from the handler of the console's database once, as an offset
   * inside the statement text; a negative value means unknown.
   */
  private @NotNull ErrorNavigator createErrorNavigator(@NotNull Throwable t) {
    Project project = getConsole().getProject();
    Dbms dbms = getConsole().getTarget().getDbms();
    int position = DatabaseErrorHandler.EP.forDbms(dbms).getErrorOffsetFromException(project, t, query);
    return new ErrorNavigator() {
      @Override
      public void navigate() {
        int resultOffset = getOffset();
        if (resultOffset != -1) {
          scrollToRange(TextRange.create(resultOffset, resultOffset), true);
        }
        else {
          TextRange range = ConsoleDataRequest.this.getRange();
          if (range != null) {
            scrollToRange(range, false);
          }
        }
      }

      @Override
      public boolean canNavigate() {
        return getOffset() != -1 || ConsoleDataRequest.this.getRange() != null;
      }

      // Returns -1 when the statement range is gone or differs from myInitialRange, since an
      // offset into the old text would point at the wrong place. Otherwise the offset is made
      // absolute and clamped to the end: with range 100 to 140, position 12 gives 112 and position
      // 50 gives 140.
      private int getOffset() {
        TextRange currentRange = ConsoleDataRequest.this.getRange();
        if (currentRange == null || myInitialRange != null && !myInitialRange.equals(currentRange)) return -1;
        int offset = position >= 0 ? (position + currentRange.getStartOffset()) : -1;
        return offset >= currentRange.getEndOffset() ? currentRange.getEndOffset() : offset;
      }
    };
  }

  /**
   * The new Throwable gets the cause's stack trace, or an empty one, instead of the trace of this
   * helper.
   */
  private static @NotNull Throwable createThrowable(@NotNull String message, @Nullable Throwable cause) {
    Throwable throwable = new Throwable(message);
    throwable.setStackTrace(cause == null ? new StackTraceElement[]{} : cause.getStackTrace());
    return throwable;
  }

  /**
   * Does nothing if the editor is disposed or hidden. Without force, a caret already inside the
   * range stays put. Otherwise the caret goes to the range end and scrolls into view without
   * animation, which the finally block turns back on. A selection not covering the new caret is
   * collapsed to it.
   */
  private void scrollToRange(@NotNull TextRange range, boolean force) {
    Editor editor = shared.sourceEditor;
    if (editor.isDisposed() || !editor.getContentComponent().isShowing()) return;

    CaretModel caretModel = editor.getCaretModel();
    if (!force && range.contains(caretModel.getOffset())) return;

    int offset = range.getEndOffset();
    caretModel.moveToOffset(offset);

    ScrollingModel scrollingModel = editor.getScrollingModel();
    scrollingModel.disableAnimation();
    try {
      scrollingModel.scrollToCaret(ScrollType.MAKE_VISIBLE);
    }
    finally {
      scrollingModel.enableAnimation();
    }

    TextRange existing = EditorUtil.getSelectionInAnyMode(editor);
    if (!existing.containsOffset(offset)) {
      editor.getSelectionModel().setSelection(offset, offset);
    }
  }

  /**
   * Restarts code analysis for the editor's file so that its highlighting is recomputed; skipped
   * once the project is closed or the editor is disposed.
   */
  private void updateHighlighting() {
    Project project = getConsole().getProject();
    if (!project.isOpen() || shared.sourceEditor.isDisposed()) return;

    PsiFile file = PsiDocumentManager.getInstance(project).getPsiFile(shared.sourceEditor.getDocument());
    if (file != null) {
      DaemonCodeAnalyzerEx.getInstanceEx(project).restart(file);
    }
  }

  /**
   * Follows edits through the range marker; null when the statement had no marker or the marker
   * was invalidated.
   */
  @Override
  public @Nullable TextRange getRange() {
    return shared.adjustedRange(queryIndex);
  }

  /**
   * Fix links come first, followed by a space, then the parts from every matching configurator in
   * enum order. A double click on the panel content jumps to the error, refocuses the editor and
   * refreshes highlighting.
   */
  private @NotNull ErrorNotificationPanel createErrorNotificationPanel(@NotNull ErrorNavigator navigator,
                                                                       @NotNull Editor sourceEditor,
                                                                       @NotNull Throwable t,
                                                                       @Nullable Consumer<Decision> feedbackListener,
                                                                       @NotNull ErrorInfo errorInfo,
                                                                       @Nullable List<DatabaseErrorHandler.Fix> fixes) {
    ErrorNotificationPanel.Builder builder = ErrorNotificationPanel.create(null, t, sourceEditor.getContentComponent());
    if (fixes != null && !fixes.isEmpty()) {
      for (DatabaseErrorHandler.Fix fix : fixes) {
        builder.addLink(fix.getName(), fix.getName(), () -> DataSourceUiUtil.applyFix(getConsole().getProject(), fix, null));
      }
      builder.addSpace();
    }

    Iterable<ErrorPanelConfigurator> configurators = ErrorPanelConfigurator.filterFor(this, errorInfo);
    configurators.forEach(c -> c.configure(builder, this, feedbackListener, errorInfo));

    ErrorNotificationPanel notificationPanel = builder.build();
    notificationPanel.getContent().addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() != 2) return;
        navigator.navigate();
        shared.sourceEditor.getContentComponent().requestFocusInWindow();
        updateHighlighting();
      }
    });
    return notificationPanel;
  }

  /**
   * Choices offered on the panel. ErrorsSolver handles STOP, RETRY, IGNORE and IGNORE_ALL and does
   * nothing for the two FORCE values.
   */
  public enum Decision {
    STOP,
    RETRY,
    IGNORE,
    IGNORE_ALL,
    FORCE_EXECUTE,
    FORCE_EXECUTE_ALL
  }

  /**
   * Per-run state shared by all chained requests; getSharedDataHolder exposes it as a user data
   * holder.
   */
  private static class Shared extends UserDataHolderBase {
    final Editor sourceEditor;
    final ScriptModel<?> scriptModel;
    final Constraints constraints;

    /**
     * Advanced once before the first request and once per nextRequest; a cloned request reads the
     * same current() again.
     */
    final JBIterator<? extends ScriptModel.StatementIt<?>> queries;
    /**
     * One entry per statement, in the same order as queries, so queryIndex selects the marker;
     * null where the statement ends beyond the document.
     */
    final List<RangeMarker> rangeMarkers;

    /**
     * Time of the last UI refresh in milliseconds, -1 until the first one; read and written only
     * inside onStarted's UI-thread task.
     */
    long lastUpdateTime = -1;

    /**
     * Kept per run, so IGNORE_ALL or FORCE_EXECUTE_ALL affect every later statement of the chain.
     */
    ProblemSolver errorsSolver = new ErrorsSolver();
    WarningsSolver warningsSolver = new WarningsSolver();

    /**
     * Iterates statements() twice, once for the iterator and once for the markers, relying on both
     * passes yielding the same order. A statement range of 5 to 20 with rangeOffset 100 becomes
     * 105 to 120; a range ending past the text length gets no marker.
     */
    Shared(Editor editor, ScriptModel<?> model, DataRequest.Constraints constraints) {
      queries = JBIterator.from(model.statements().iterator());
      sourceEditor = editor;
      scriptModel = model;
      this.constraints = constraints;

      Document document = editor.getDocument();
      rangeMarkers = model.statements().transform(statement -> {
        TextRange range = statement.range().shiftRight((int)statement.rangeOffset());
        return range.getEndOffset() <= document.getTextLength() ? document.createRangeMarker(range) : null;
      }).toList();
    }

    @Nullable
    TextRange adjustedRange(int idx) {
      return ApplicationManager.getApplication().runReadAction((Computable<TextRange>)() -> {
        RangeMarker marker = rangeMarkers.get(idx);
        return marker != null && marker.isValid() ? TextRange.create(marker) : null;
      });
    }
  }

  /**
   * A query text with an optional title taken from a preceding comment and a parsed result type
   * that may be null.
   */
  public static class ResultSetSubQuery {
    public final @NotNull String query;
    public final @Nullable String title;
    public final @Nullable Object resultType;

    ResultSetSubQuery(@NotNull String query, @Nullable String title, @Nullable Object resultType) {
      this.query = query;
      this.title = title;
      this.resultType = resultType;
    }
  }

  /**
   * The text is always present; the exception is set only when translation failed and the text is
   * the untranslated one.
   */
  private static class QueryTextResult {
    private final @NotNull String myText;
    private final @Nullable TranslateException myTranslateException;

    QueryTextResult(@NotNull String text, @Nullable TranslateException exception) {
      myText = text;
      myTranslateException = exception;
    }

    public @NotNull String getText() {
      return myText;
    }

    public @Nullable TranslateException getTranslateException() {
      return myTranslateException;
    }
  }

  /**
   * WARNING and ERROR are shared instances without a suppress action; onWarning builds a new one
   * when it has such an action.
   */
  private static class ErrorInfo {
    static ErrorInfo WARNING = new ErrorInfo(true);
    static ErrorInfo ERROR = new ErrorInfo(false);

    private final boolean myIsWarning;
    private final @Nullable Runnable mySuppressAction;

    ErrorInfo(boolean isWarning, @Nullable Runnable suppressAction) {
      myIsWarning = isWarning;
      mySuppressAction = suppressAction;
    }

    private ErrorInfo(boolean isWarning) {
      myIsWarning = isWarning;
      mySuppressAction = null;
    }

    public boolean isWarning() {
      return myIsWarning;
    }

    public @Nullable Runnable getSuppressAction() {
      return mySuppressAction;
    }
  }

  private interface Accepter {
    boolean accept(@NotNull ConsoleDataRequest self, @NotNull ErrorInfo errorInfo);
  }

  /**
   * newProblem is called when a problem is reported, isEnabled stays true while a problem waits
   * for a decision, and solve applies the user's decision.
   */
  private interface ProblemSolver {
    void solve(@NotNull Decision decision, @NotNull ConsoleDataRequest request, @Nullable JdbcEngine.ExecutionConcession concession);

    void newProblem(@Nullable JdbcEngine.ExecutionConcession concession);

    boolean isEnabled();
  }

  /**
   * myConcessions are granted for the rest of the run, myRequiredConcessions are those that
   * reported warnings still need, and myIgnoredConcessions are skipped for the rest of the run.
   */
  private static class WarningsSolver implements ProblemSolver {
    private final EnumSet<JdbcEngine.ExecutionConcession> myConcessions = EnumSet.noneOf(JdbcEngine.ExecutionConcession.class);
    private final EnumSet<JdbcEngine.ExecutionConcession> myRequiredConcessions = EnumSet.noneOf(JdbcEngine.ExecutionConcession.class);
    private final EnumSet<JdbcEngine.ExecutionConcession> myIgnoredConcessions = EnumSet.noneOf(JdbcEngine.ExecutionConcession.class);

    @Override
    public void solve(@NotNull Decision decision, @NotNull ConsoleDataRequest request, @Nullable JdbcEngine.ExecutionConcession concession) {
      // Dropping the concession first lets isEnabled turn false once nothing else is pending: with
      // required {A}, IGNORE on A empties the set and the solver stops blocking.
      if (concession != null) myRequiredConcessions.remove(concession);
      switch (decision) {
        case STOP:
          break;
        case RETRY:
          request.processClonedRequest();
          break;
        case IGNORE_ALL:
          if (concession != null) myIgnoredConcessions.add(concession);
          request.processNextRequest();
          break;
        case IGNORE:
          request.processNextRequest();
          break;

        case FORCE_EXECUTE:
          // Only this request's set grows, and cloneRequest copies it, so just the retried
          // statement runs with the concession.
          if (concession != null) request.concessions.add(concession);
          request.processClonedRequest();
          break;
        case FORCE_EXECUTE_ALL:
          if (concession != null) myConcessions.add(concession);
          request.processClonedRequest();
          break;
        default:
          break;
      }
    }

    @Override
    public void newProblem(@Nullable JdbcEngine.ExecutionConcession concession) {
      // A warning with no concession, or with one skipped for the run, adds nothing here, so it
      // does not by itself block the chain.
      if (concession != null && !myIgnoredConcessions.contains(concession)) myRequiredConcessions.add(concession);
    }

    @Override
    public boolean isEnabled() {
      // With granted {A} and required {A, B}, the solver is enabled and the run waits; once B is
      // granted or removed it is not.
      return !myConcessions.containsAll(myRequiredConcessions);
    }

    @NotNull EnumSet<JdbcEngine.ExecutionConcession> getConcessions() {
      return myConcessions;
    }
  }

  /**
   * Counts reported errors that have no decision yet; every decision lowers the count by one,
   * including the unhandled FORCE values.
   */
  private static class ErrorsSolver implements ProblemSolver {
    private boolean myEnabled = true;
    private int myCount;

    @Override
    public void solve(@NotNull Decision decision, @NotNull ConsoleDataRequest request, @Nullable JdbcEngine.ExecutionConcession concession) {
      myCount--;
      switch (decision) {
        case STOP:
          break;
        case RETRY:
          request.processClonedRequest();
          break;
        case IGNORE_ALL:
          // After this, newProblem stops counting, so later errors neither stop the chain nor open
          // a panel.
          myEnabled = false;
          request.processNextRequest();
          break;
        case IGNORE:
          request.processNextRequest();
          break;
        default:
          break;
      }
    }

    @Override
    public void newProblem(@Nullable JdbcEngine.ExecutionConcession concession) {
      if (myEnabled) myCount++;
    }

    @Override
    public boolean isEnabled() {
      return myCount > 0;
    }
  }

  /**
   * Each constant pairs a predicate with a panel configurator, and filterFor keeps matching ones
   * in declaration order, which sets the link order. For an error on a statement that is not last,
   * the panel gets stop, retry, ignore, ignore all, the error message type and the close button;
   * on the last statement only the message type and close button remain.
   */
  private enum ErrorPanelConfigurator {
    STOP(NOT_LAST, new LinkConfigurator(Decision.STOP, "&stop", DatabaseBundle.message("action.span.style.text.decoration.underline.s.span.top.text"))),

    RETRY(ERROR_NOT_LAST, new LinkConfigurator(Decision.RETRY, "&retry", DatabaseBundle.message("action.span.style.text.decoration.underline.r.span.etry.text"))),

    IGNORE_ERROR(ERROR_NOT_LAST, new LinkConfigurator(Decision.IGNORE, "&ignore", DatabaseBundle.message("action.span.style.text.decoration.underline.i.span.gnore.text"))),

    IGNORE_ALL_ERRORS(ERROR_NOT_LAST, new LinkConfigurator(Decision.IGNORE_ALL, "ignore_&all", DatabaseBundle.message("action.ignore.span.style.text.decoration.underline.span.ll.text"))),

    SKIP(WARNING_NOT_LAST, new LinkConfigurator(Decision.IGNORE, "&skip", DatabaseBundle.message("action.span.style.text.decoration.underline.s.span.kip.text"))),

    SKIP_ALL(WARNING_NOT_LAST, new LinkConfigurator(Decision.IGNORE_ALL, "skip &all", DatabaseBundle.message("action.skip.span.style.text.decoration.underline.span.ll.text"))),

    FORCE_EXECUTE(WARNING, new LinkConfigurator(Decision.FORCE_EXECUTE, "&execute", DatabaseBundle.message("action.span.style.text.decoration.underline.e.span.xecute.text"))),

    /**
     * Shown only when a suppress action exists; the link passes FORCE_EXECUTE and then runs that
     * action.
     */
    FORCE_EXECUTE_AND_SUPPRESS((self, errorInfo) -> errorInfo.getSuppressAction() != null, new LinkConfigurator(Decision.FORCE_EXECUTE, "exec_s&uppress", DatabaseBundle.message("action.execute.s.span.style.text.decoration.underline.u.span.ppress.text"), true)),

    FORCE_EXECUTE_ALL(WARNING_NOT_LAST, new LinkConfigurator(Decision.FORCE_EXECUTE_ALL, "execute_&all", DatabaseBundle.message("action.execute.span.style.text.decoration.underline.span.ll.text"))),

    WARNING_MESSAGE_TYPE(WARNING, (builder, self, dec, errorInfo) -> builder.messageType(MessageType.WARNING)),

    ERROR_MESSAGE_TYPE(ERROR, (builder, self, dec, errorInfo) -> builder.messageType(MessageType.ERROR)),

    /**
     * Always accepted, so every panel gets a close button, which hides the panel without passing a
     * decision.
     */
    CLOSE((self, errorInfo) -> true, (builder, self, dec, errorInfo) -> builder.addCloseButton(() -> hideErrorPanel(self.shared.sourceEditor)));

    private final @NotNull Accepter myAccepter;
    private final @NotNull Configurator myConfigurator;

    ErrorPanelConfigurator(@NotNull Accepter accepter, @NotNull Configurator configurator) {
      myAccepter = accepter;
      myConfigurator = configurator;
    }

    boolean isAcceptable(@NotNull ConsoleDataRequest request, @NotNull ErrorInfo errorInfo) {
      return myAccepter.accept(request, errorInfo);
    }

    void configure(@NotNull ErrorNotificationPanel.Builder builder,
                   @NotNull ConsoleDataRequest request,
                   @Nullable Consumer<Decision> listener,
                   @NotNull ErrorInfo errorInfo) {
      myConfigurator.configure(builder, request, listener, errorInfo);
    }

    /**
     * Checks each constant against the request and error at call time, so isLastInChain is
     * evaluated when the panel is built.
     */
    static @NotNull Iterable<ErrorPanelConfigurator> filterFor(@NotNull ConsoleDataRequest request, @NotNull ErrorInfo errorInfo) {
      return JBIterable.of(values()).filter(v -> v.isAcceptable(request, errorInfo));
    }
  }

  private interface Configurator {
    void configure(@NotNull ErrorNotificationPanel.Builder builder,
                   @NotNull ConsoleDataRequest request,
                   @Nullable Consumer<Decision> listener,
                   @NotNull ErrorInfo errorInfo);
  }

  /**
   * Adds a link that passes a fixed Decision to the panel's listener and can also run the
   * warning's suppress action.
   */
  private static class LinkConfigurator implements Configurator {
    private final Decision myDecision;
    private final String myText;
    private final @NlsActions.ActionText String myLinkHtml;
    private final boolean mySuppress;

    LinkConfigurator(@NotNull Decision decision, @NotNull String text, @NotNull @NlsActions.ActionText String linkHtml) {
      this(decision, text, linkHtml, false);
    }

    LinkConfigurator(@NotNull Decision decision, @NotNull String text, @NotNull @NlsActions.ActionText String linkHtml, boolean suppress) {
      myDecision = decision;
      myText = text;
      myLinkHtml = linkHtml;
      mySuppress = suppress;
    }

    @Override
    public void configure(@NotNull ErrorNotificationPanel.Builder builder,
                          @NotNull ConsoleDataRequest request,
                          @Nullable Consumer<Decision> listener,
                          @NotNull ErrorInfo errorInfo) {
      // With no listener the link is left out, so such a panel has only its message type and close
      // button.
      if (listener != null) {
        builder.addLink(myText, myLinkHtml, () -> {
          listener.consume(myDecision);
          if (mySuppress) {
            // mySuppress is set only for FORCE_EXECUTE_AND_SUPPRESS, whose predicate requires a
            // suppress action, so the action exists here.
            assert errorInfo.getSuppressAction() != null;
            errorInfo.getSuppressAction().run();
          }
        });
      }
    }
  }

  /**
   * Does nothing when no panel is recorded or the editor has no project. The key is cleared only
   * after the panel is removed, so when the file or its selected editor cannot be found the entry
   * stays in place.
   */
  public static void hideErrorPanel(@NotNull Editor sourceEditor) {
    ErrorPanelInfo epInfo = ERROR_PANEL_KEY.get(sourceEditor);
    if (epInfo != null && sourceEditor.getProject() != null) {
      PsiFile psiFile = PsiDocumentManager.getInstance(sourceEditor.getProject()).getPsiFile(sourceEditor.getDocument());
      if (psiFile == null) return;
      FileEditorManager feManager = FileEditorManager.getInstance(sourceEditor.getProject());
      FileEditor fileEditor = feManager.getSelectedEditor(psiFile.getVirtualFile());
      if (fileEditor == null) return;
      feManager.removeBottomComponent(fileEditor, epInfo.errorPanel);
      ERROR_PANEL_KEY.set(sourceEditor, null);
      sourceEditor.getContentComponent().requestFocusInWindow();
    }
  }

  /**
   * Value stored under ERROR_PANEL_KEY: the panel shown and the listener that receives its
   * decisions.
   */
  public static class ErrorPanelInfo {
    public final @NotNull ErrorNotificationPanel errorPanel;
    public final @Nullable Consumer<Decision> decisionConsumer;

    ErrorPanelInfo(@NotNull ErrorNotificationPanel panel, @Nullable Consumer<Decision> consumer) {
      errorPanel = panel;
      decisionConsumer = consumer;
    }
  }

  /**
   * Wraps the editor's previous Escape handler: that handler runs first when it is enabled, then
   * any error panel is hidden. The action stays enabled while a panel is shown, even when the
   * wrapped handler is not.
   */
  public static class EscapeHandler extends EditorActionHandler {
    private final EditorActionHandler myOriginalHandler;

    public EscapeHandler(EditorActionHandler handler) {
      myOriginalHandler = handler;
    }

    @Override
    protected void doExecute(@NotNull Editor editor, @Nullable Caret caret, DataContext dataContext) {
      if (myOriginalHandler != null && myOriginalHandler.isEnabled(editor, caret, dataContext)){
        myOriginalHandler.execute(editor, caret, dataContext);
      }
      hideErrorPanel(editor);
    }

    @Override
    protected boolean isEnabledForCaret(@NotNull Editor editor, @NotNull Caret caret, DataContext dataContext) {
      return ERROR_PANEL_KEY.get(editor) != null || myOriginalHandler.isEnabled(editor, caret, dataContext);
    }
  }
}
