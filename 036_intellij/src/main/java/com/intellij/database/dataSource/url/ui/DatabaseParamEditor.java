/*
 * Edits the database field of a connection URL and completes it with database names fetched from
 * the server. getVariants empties the URL's database parameter, connects without asking for a
 * password and asks the dialect for the database list. A listener on the interchange drops cached
 * variants when the URL (ignoring the database) or the username changes. Auto-popup completion is
 * ignored until one load has succeeded.
 */
package com.intellij.database.dataSource.url.ui;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.database.DatabaseBundle;
import com.intellij.database.dataSource.AsyncUtil;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.dataSource.DatabaseConnectionManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.connection.ConnectionRequestor;
import com.intellij.database.dataSource.connection.DGDepartment;
import com.intellij.database.dataSource.connection.statements.SmartStatements;
import com.intellij.database.dataSource.url.DataInterchange;
import com.intellij.database.dataSource.url.JdbcUrlParser;
import com.intellij.database.dataSource.url.JdbcUrlParserUtil;
import com.intellij.database.dataSource.url.StatelessJdbcUrlParser;
import com.intellij.database.util.AsyncTask;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.ErrorHandler;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class DatabaseParamEditor extends CompletionParamEditor<DatabaseParamEditor.DatabaseInfo> {
  /**
   * Set only after a successful load. Until then only explicitly invoked completion runs.
   */
  private boolean myCompletionActivated = false;

  /**
   * Completion item wrapping one database name. Equality and hash use the name only, and two null
   * names count as equal.
   */
  public static class DatabaseInfo {
    public String name;

    public DatabaseInfo(String name) {
      this.name = name;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      DatabaseInfo info = (DatabaseInfo)o;

      if (name != null ? !name.equals(info.name) : info.name != null) return false;

      return true;
    }

    @Override
    public int hashCode() {
      return name != null ? name.hashCode() : 0;
    }
  }

  public DatabaseParamEditor(@NlsContexts.Label @NotNull String label, @NotNull final DataInterchange interchange) {
    super(label, interchange);
    setUpdateTitle(DatabaseBundle.message("progress.title.refreshing.databases.list"));
    setForceRefresh(DatabaseBundle.message("action.refresh.databases.list.text"));
    setSupersedeTasks(true);
    setValidateOnDirtyCompletion(true);

    interchange.addUserDataListener(new DataInterchange.UserDataListener() {
      // Last URL-plus-username key seen. It starts as null, so the first ACTIVITY change with a
      // URL always resets the variants.
      private String prev = null;

      @Override
      public void userDataChanged(@NotNull Key changed) {
        if (changed != DataInterchange.ACTIVITY) return;
        StatelessJdbcUrlParser parser = interchange.getActiveParser();
        if (parser == null) return;
        LocalDataSource dataSource = interchange.getDataSourceRef();
        if (dataSource.getUrl() == null) return;
        JdbcUrlParser sparser = parser.createStateful();
        sparser.setUrlText(dataSource.getUrl());
        // Emptying the database parameter means that editing only the database name gives the same
        // key and keeps the loaded list, while changing the host or the user resets it.
        sparser.setParameter("database", "");
        StringBuilder key = new StringBuilder();
        key.append(sparser.getUrlText());
        // A null username is appended as the text "null" by StringBuilder.
        key.append(dataSource.getUsername());
        if (!Comparing.equal(prev, key.toString())) {
          prev = key.toString();
          resetVariants();
        }
      }
    }, this);
  }

  @NotNull
  @Override
  protected String getText(@NotNull DatabaseInfo item) {
    return item.name;
  }

  @Override
  protected void onCompletion(@NotNull CompletionParameters parameters) {
    // Auto-popups return here before any load until a load has succeeded, so only explicit
    // completion triggers the first fetch.
    if (parameters.isAutoPopup() && !myCompletionActivated) {
      return;
    }
    super.onCompletion(parameters);
  }

  @NotNull
  @Override
  protected AsyncTask<List<DatabaseInfo>> getVariants(@NotNull Map<Key, ?> options, @NotNull ErrorHandler errorHandler) {
    final LocalDataSource dataSource = getInterchange().buildDataSource();
    final JdbcUrlParser parser = JdbcUrlParserUtil.stateful(getInterchange().getActiveParser());
    if (parser != null && !StringUtil.isEmpty(dataSource.getUrl())) {
      parser.setUrlText(dataSource.getUrl());
      // Connects with the database parameter emptied, the same URL form the listener uses for its
      // key.
      parser.setParameter("database", "");
      dataSource.setUrl(parser.getUrlText());

      AsyncTask<List<DatabaseInfo>> task = DatabaseConnectionManager.getInstance()
        .build(getInterchange().getProject(), dataSource)
        .setRequestor(new ConnectionRequestor.Anonymous())
        .setAskPassword(false)
        .setCredentialsStore(getInterchange().getCredentials())
        .async(connection -> {
          // Marks the connection for introspection before the dialect loads the names.
          DatabaseConnection purposedConnection = SmartStatements.purposed(connection, DGDepartment.INTROSPECTION);
          return DbImplUtil.getDatabaseDialect(dataSource).tryToLoadDatabaseList(purposedConnection);
        }, errorHandler)
        .handle()
        .apply(null, value -> {
          // The pair holds the list and an error. On error, the error is reported to the handler,
          // and ProcessCanceledException ends the task instead of returning a list.
          if (value.second != null) {
            AsyncUtil.addUnhandledError(errorHandler, value.second, dataSource);
            throw new ProcessCanceledException();
          }
          List<DatabaseInfo> res = new ArrayList<>(value.first.size());
          for (String name : value.first) res.add(new DatabaseInfo(name));

          // From now on auto-popup completion is allowed.
          myCompletionActivated = true;
          return res;
        });
      return task;
    }
    else {
      // With no parser or no URL, the task completes at once with null rather than an empty list.
      return AsyncTask.completed(null);
    }
  }
}
