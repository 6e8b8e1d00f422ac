/*
 * Keeps one history list per data source id in a static map that all instances share. install adds
 * an auditor to the console's bus, so each console request that starts adds its query text.
 * dispose only stops further additions and does not clear what was collected. Readers of the list
 * from getHistory should lock on it, as addToHistory does.
 */
package com.intellij.database.console.session;

import com.intellij.database.console.JdbcConsole;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.datagrid.DataAuditor;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.run.ConsoleDataRequest;
import com.intellij.execution.console.LanguageConsoleView;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.text.StringUtil;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The statements a data source's consoles ran, newest last, for their history (the console's log view shows the
 * run itself); a statement run again moves to the end.
 */
public class DatabaseConsoleHistoryController implements Disposable {
  /**
   * Once the list grows past this, the oldest statement is dropped: the 301st add removes index 0.
   */
  private static final int MAX_ENTRIES = 300;
  private static final Map<String, List<String>> ourHistory = new ConcurrentHashMap<>();

  private final LocalDataSource myDataSource;
  private final JdbcConsole myConsole;
  private volatile boolean myDisposed;

  public DatabaseConsoleHistoryController(@NotNull LocalDataSource dataSource, @NotNull LanguageConsoleView consoleView, @NotNull JdbcConsole console) {
    myDataSource = dataSource;
    myConsole = console;
  }

  /** From now on, each statement the console runs joins the history. */
  public void install() {
    myConsole.getMessageBus().addAuditor(new DataAuditor.Adapter() {
      @Override
      public void requestStarted(@NotNull DataRequest.Context ctx) {
        // Requests of other kinds on the same bus are ignored, and after dispose the flag turns
        // the auditor into a no-op.
        if (!myDisposed && ctx.request instanceof ConsoleDataRequest) addToHistory(ctx.getQuery());
      }
    });
  }

  private void addToHistory(@NotNull String statement) {
    // Blank or whitespace-only statements never enter the history.
    if (StringUtil.isEmptyOrSpaces(statement)) return;
    List<String> history = getHistory(myDataSource);
    // Consoles of the same data source share this plain ArrayList, so the remove, add and trim run
    // under its monitor as one step.
    synchronized (history) {
      // Removing first keeps entries unique: re-running a statement stored at index 3 moves it to
      // the end instead of storing it twice.
      history.remove(statement);
      history.add(statement);
      if (history.size() > MAX_ENTRIES) history.remove(0);
    }
  }

  public static @NotNull List<String> getHistory(@NotNull LocalDataSource dataSource) {
    return ourHistory.computeIfAbsent(dataSource.getUniqueId(), id -> new ArrayList<>());
  }

  @Override
  public void dispose() {
    myDisposed = true;
  }
}
