/*
 * Turns a table, or a column whose parent is a table, into a generated SELECT statement and runs
 * it as a paged evaluation. The nested QueryBuilder picks the statement shape for the object.
 * createRequest wraps the first-page statement in a MyRequest, which passes the object to
 * MyFetcher so later pages and the row count are regenerated from that object. An object that no
 * builder accepts yields no request, and getQuery then falls back to the object's name.
 */
package com.intellij.database.console.evaluation;

import com.intellij.database.data.types.DasColumnRef;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.script.generator.dml.DmlGenerator;
import com.intellij.database.script.generator.dml.DmlTaskKt;
import com.intellij.database.script.generator.dml.DmlUtilKt;
import com.intellij.database.script.generator.dml.SelectTask;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.project.Project;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DasObjectRequestor extends OwnerBasedEvaluationRequestor {

  /**
   * Each constant accepts one kind of object; of() tries them in declaration order, so TABLE is
   * checked before COLUMN.
   */
  private static enum QueryBuilder {
    TABLE {
      @Override
      boolean canBuild(@NotNull DasObject object) {
        return object instanceof DasTable;
      }

      @NotNull
      @Override
      String build(@NotNull DasObject object, @NotNull DasDataSource system, int start, int load) {
        // Selects every column with a limit of start + load + 1, so the first page (start 0, load
        // 10) asks for 11 rows; with start and load both -1 the limit also comes out as -1.
        SelectTask task = DmlTaskKt.allColumns(((DasTable)object)).version(system.getVersion()).limit(start + load + 1).build();
        DmlGenerator generator = DmlUtilKt.dmlGenerator(system.getDbms());
        DdlBuilder builder = DbImplUtil.createBuilderForUIExec(system.getDbms(), object);
        String statement = generator.generate(builder, task).getStatement();
        assert statement != null;
        return statement;
      }
    },
    COLUMN {
      @Override
      boolean canBuild(@NotNull DasObject object) {
        // A column qualifies only when its parent is a table, which is what lets build cast the
        // parent to DasTable.
        return object instanceof DasColumn && object.getDasParent() instanceof DasTable;
      }

      @NotNull
      @Override
      String build(@NotNull DasObject object, @NotNull DasDataSource system, int start, int load) {
        DasTable table = Objects.requireNonNull(((DasTable)object.getDasParent()));
        // Selects only this column from the parent table at offset 0; start -1 gives limit -1,
        // otherwise start + load + 1, e.g. start 20 and load 10 give 31.
        SelectTask task = new SelectTask.Companion.Builder().table(table).version(system.getVersion())
          .columns(Collections.singletonList(new DasColumnRef(((DasColumn)object)))).limit(start == -1 ? -1 : start + load + 1).offset(0)
          .build();
        DdlBuilder builder = DbImplUtil.createBuilderForUIExec(system.getDbms(), table);
        String statement =
          DmlUtilKt.dmlGenerator(system.getDbms()).generate(builder, task).getStatement();
        assert statement != null;
        return statement;
      }
    };

    abstract boolean canBuild(@NotNull DasObject object);

    @NotNull
    abstract String build(@NotNull DasObject object, @NotNull DasDataSource system, int start, int load);

    /**
     * Returns null when no constant accepts the object, which isEmpty and getQueryIfAny treat as
     * having no query.
     */
    @Nullable
    static QueryBuilder of(@NotNull DasObject object) {
      for (QueryBuilder builder : values()) {
        if (builder.canBuild(object)) return builder;
      }
      return null;
    }
  }

  private final DasObject myObject;

  protected DasObjectRequestor(@NotNull Project project, @NotNull DbDataSource source, @NotNull DasObject object) {
    super(project, source);
    myObject = object;
  }

  @Nullable
  @Override
  public EvaluationRequest createRequest(@NotNull DataRequest.OwnerEx owner, @NotNull CompletableFuture<DatabaseExpressionEvaluator.Result> future) {
    Optional<String> query = getQueryIfAny();
    // Yields null when no builder matches; otherwise the request keeps the object so its fetcher
    // can rebuild queries.
    return query.map(s -> new MyRequest(owner, myProject, future, s, myObject, mySource)).orElse(null);
  }

  @Override
  @NotNull
  public String getQuery() {
    // Falls back to the object's name so callers get text even for objects that cannot be queried.
    return getQueryIfAny().orElse(myObject.getName());
  }

  @Override
  public boolean isEmpty() {
    return QueryBuilder.of(myObject) == null;
  }

  @NotNull
  private Optional<String> getQueryIfAny() {
    QueryBuilder builder = QueryBuilder.of(myObject);
    // Builds the first page with start 0 and load 10, which both builders turn into a limit of 11.
    return Optional.ofNullable(builder == null ? null : builder.build(myObject, mySource, 0, 10));
  }

  private static class MyFetcher extends EvaluationResultFetcher {
    private final DasObject myObject;

    MyFetcher(@NotNull List<DataConsumer.Row> rows,
              @NotNull List<DataConsumer.Column> columns,
              @NotNull Project project,
              @NotNull DataRequest.OwnerEx owner,
              @NotNull DbDataSource mySource,
              @NotNull String query,
              @NotNull DasObject object, boolean loaded) {
      super(rows, columns, project, owner, mySource, query, loaded);
      myObject = object;
    }

    @NotNull
    @Override
    protected String getQuery(int start, int load) {
      // requireNonNull relies on this fetcher being created only through MyRequest, which exists
      // only when a builder matched.
      return Objects.requireNonNull(QueryBuilder.of(myObject)).build(myObject, mySource, start, load);
    }
    
    @Override
    @Nullable
    protected String getCountQuery(@NotNull String alias) {
      // Builds the statement with start and load set to -1, then wraps it in a count-all select;
      // the result is null when the generator returns no wrapped form.
      String query = Objects.requireNonNull(QueryBuilder.of(myObject)).build(myObject, mySource, -1, -1);
      DdlBuilder builder = DbImplUtil.createBuilderForUIExec(getDbms(), mySource);
      SelectTask task = DmlTaskKt.countAll().version(mySource.getVersion()).build();
      DmlGenerator.Companion.Result result = DmlUtilKt.dmlGenerator(getDbms()).wrap(builder, query, myProject, task);
      return result == null ? null : result.getStatement();
    }
  }

  private static class MyRequest extends EvaluationRequest {
    private final DasObject myObject;

    MyRequest(@NotNull DataRequest.OwnerEx owner,
              @NotNull Project project,
              @NotNull CompletableFuture<DatabaseExpressionEvaluator.Result> future,
              @NotNull String query,
              @NotNull DasObject object,
              @NotNull DbDataSource source) {
      super(owner, project, future, query, source);
      myObject = object;
    }

    @NotNull
    @Override
    protected EvaluationResultFetcher createFetcher(@NotNull List<DataConsumer.Row> rows, @NotNull List<DataConsumer.Column> columns, boolean loaded) {
      // Supplies MyFetcher in place of the base fetcher so later pages and the count come from
      // QueryBuilder.
      return new MyFetcher(rows, columns, myProject, (DataRequest.OwnerEx)owner, mySource, query, myObject, loaded);
    }
  }
}
