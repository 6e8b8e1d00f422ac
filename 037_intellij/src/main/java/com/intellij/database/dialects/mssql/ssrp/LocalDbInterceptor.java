/*
 * Rewrites a connection URL before connecting, but only when the connection point has both
 * LOCAL_DB_INSTANCE and LOCAL_DB_EXECUTABLE properties and the URL has a localdb_pipe parameter.
 * The pipe for the instance is looked up in a background task with progress, and the result
 * replaces that parameter. Returning null means there is nothing to intercept.
 */
package com.intellij.database.dialects.mssql.ssrp;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.dataSource.DatabaseConnectionInterceptor;
import com.intellij.database.dataSource.DatabaseConnectionPoint;
import com.intellij.database.dataSource.url.JdbcUrlParser;
import com.intellij.database.dataSource.url.JdbcUrlParserUtil;
import com.intellij.database.util.AsyncTask;
import com.intellij.openapi.progress.ProgressIndicatorProvider;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Objects;
import java.util.concurrent.CompletionStage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LocalDbInterceptor implements DatabaseConnectionInterceptor {
  @Override
  public @Nullable CompletionStage<@NotNull ProtoConnection> intercept(@NotNull ProtoConnection proto, boolean silent) {
    DatabaseConnectionPoint connectionPoint = proto.getConnectionPoint();
    String localDbInst = connectionPoint.getAdditionalJdbcProperties().get("LOCAL_DB_INSTANCE");
    String localDbExec = connectionPoint.getAdditionalJdbcProperties().get("LOCAL_DB_EXECUTABLE");
    if (localDbExec == null || localDbInst == null) return null;
    JdbcUrlParser parser = JdbcUrlParserUtil.parsed(connectionPoint, proto.getUrl());
    if (parser == null || !parser.getParameters().contains("localdb_pipe")) return null;
    // The lookup wraps the global progress indicator in requireNonNull, so the task must run with
    // an indicator attached or it fails with NullPointerException.
    return AsyncTask.withBgIndicatorIfNeeded(AsyncTask.frame(DatabaseBundle.message("progress.title.actualizing.localdb.instance.info")),
                                                     proto.getRunConfiguration().getProject(), null)
      .compute(null, () -> LocalDb.getPipeForInstance(localDbInst, localDbExec, Objects.requireNonNull(ProgressIndicatorProvider.getGlobalProgressIndicator()))).apply(null, pipe -> {
        // If the pipe is null or empty, the URL is left unchanged, but the same proto is still
        // returned and the connection goes ahead.
        if (StringUtil.isNotEmpty(pipe)) {
          parser.setParameter("localdb_pipe", pipe);
          proto.setUrl(parser.getUrlText());
        }
        return proto;
      }).unwrap();
  }
}
