package com.intellij.database.dialects.base.plan;

import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.dataSource.connection.statements.ReusableSmartStatement;
import com.intellij.database.dataSource.connection.statements.ResultsProducer;
import com.intellij.database.dataSource.connection.statements.SmartStatements;
import com.intellij.database.dataSource.connection.statements.OutParameter;
import com.intellij.database.plan.PlanRetrievalException;
import com.intellij.database.remote.jdbc.RemoteResultSet;
import kotlin.jvm.functions.Function1;
import org.jetbrains.annotations.NotNull;

import java.sql.SQLException;
import java.util.List;

/** The rows of a query plan as the database gives them: read once, then dumped to and loaded from text. */
public abstract class RawPlanData {
  public abstract void load(@NotNull DatabaseConnection connection, @NotNull String statement, boolean run);

  public abstract void load(@NotNull String dump);

  public abstract String dump();

  public interface ResourceUser<T> {
    void use(T resource) throws PlanRetrievalException, SQLException;
  }

  public interface ResultSetConsumer {
    void consume(RemoteResultSet rs) throws Exception;
  }

  /** Hands the user one reusable statement, kept open for all its runs, and closes it afterwards. */
  protected static void useStatementWithPreserved(@NotNull DatabaseConnection connection,
                                                  @NotNull ResourceUser<ReusableSmartStatement<String>> user) {
    try (ReusableSmartStatement<String> s = SmartStatements.poweredBy(connection).simple().reuse()) {
      user.use(s);
    }
    catch (SQLException e) {
      throw new PlanRetrievalException(e.getMessage(), e);
    }
  }

  /** A processor that hands a query's result set (null where the run gave none) to the consumer. */
  protected static ResultsProducer.VoidReadyProcessor<Object> processing(@NotNull ResultSetConsumer consumer) {
    return new ResultsProducer.VoidReadyProcessor<Object>() {
      @Override
      public Object empty() {
        return run(null);
      }

      @Override
      public Object results(RemoteResultSet resultSet, int index) {
        return run(resultSet);
      }

      @Override
      public Object parameterResults(List<OutParameter<?>> parameters, Function1<OutParameter<?>, Object> retriever, int index) {
        return run(null);
      }

      @Override
      public Object updateCount(int count, int index) {
        return run(null);
      }

      private Object run(RemoteResultSet rs) {
        try {
          consumer.consume(rs);
          return null;
        }
        catch (PlanRetrievalException e) {
          throw e;
        }
        catch (Exception e) {
          throw new PlanRetrievalException(e.getMessage(), e);
        }
      }
    };
  }
}
