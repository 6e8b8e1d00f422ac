package com.intellij.database.console.session;

import com.intellij.database.console.client.DatabaseSessionClient;
import com.intellij.database.console.client.DatabaseSessionClientWithFile;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.openapi.vfs.VirtualFile;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Objects;

/** Helpers around database sessions and their clients. */
public final class SessionsUtil {
  private SessionsUtil() {
  }

  /** A job on a connection that may throw. */
  public interface ConnectionFunction<C extends DatabaseConnection, T> {
    T fun(@NotNull C connection) throws Exception;
  }

  public interface ConnectionConsumer<C extends DatabaseConnection> {
    void consume(@NotNull C connection) throws Exception;
  }

  /** The job as the sessions' facade runs it; what it throws goes on unchanged. */
  public static <C extends DatabaseConnection, T> @NotNull Function1<C, T> function(@NotNull ConnectionFunction<C, T> function) {
    return connection -> {
      try {
        return function.fun(connection);
      }
      catch (Exception e) {
        throw SessionsUtil.<RuntimeException>sneaky(e);
      }
    };
  }

  public static <C extends DatabaseConnection> @NotNull Function1<C, Unit> consumer(@NotNull ConnectionConsumer<C> consumer) {
    return function(connection -> {
      consumer.consume(connection);
      return Unit.INSTANCE;
    });
  }

  @SuppressWarnings("unchecked")
  private static <E extends Throwable> E sneaky(@NotNull Throwable t) throws E {
    throw (E)t;
  }

  /** Whether the owner is a client of one job only (introspection, import), not one the user works in. */
  public static boolean isInternalOwner(@Nullable DataRequest.Owner owner) {
    return owner instanceof DatabaseSessionClient client && client.isEphemeral();
  }

  /** Whether the session is busy, so its icon shows progress. */
  public static boolean needToShowProgress(@NotNull DatabaseSession session) {
    return session.isConnected() && !session.getState().isIdle();
  }

  /** Whether the client's file is to remember its session: it is not the session the file would get by default. */
  public static boolean needToSaveSessionName(@NotNull DatabaseSession session, @NotNull DatabaseSessionClient client) {
    return client instanceof DatabaseSessionClientWithFile withFile && needToSaveSessionName(session, withFile.getVirtualFile());
  }

  public static boolean needToSaveSessionName(@NotNull DatabaseSession session, @NotNull VirtualFile file) {
    return !Objects.equals(session.getTitle(), DatabaseSession.getTitle(session.getProject(), file));
  }

  /** The session's title with its data source's name before it. */
  public static @Nls @NotNull String qualifiedName(@NotNull DatabaseSession session) {
    return session.getTarget().getName() + "." + session.getTitle();
  }

  /** Asks the session to drop its connection. */
  public static void disconnect(@NotNull DatabaseSession session) {
    session.getMessageBus().getDataProducer().processRequest(new DataRequest.Disconnect(session));
  }
}
