package com.intellij.database.console.client;

import com.intellij.database.console.session.DatabaseSession;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

import java.util.List;

/** Makes the clients of one kind and keeps the live ones of each project. */
public abstract class SessionClientHolder<C, P extends SessionClientHolder.Parameters> {
  /** The session client of the place an action runs in. */
  public static final DataKey<Object> CLIENT_KEY = DataKey.create("DatabaseSessionClient");

  private final Class<C> myClientClass;

  protected SessionClientHolder(@NotNull Class<C> clientClass) {
    myClientClass = clientClass;
  }

  public @NotNull Class<C> getClientClass() {
    return myClientClass;
  }

  /** A new client, kept among the project's live ones. */
  public @NotNull C createClient(@NotNull P parameters) {
    C client = createClientInner(parameters);
    register(parameters.project, client);
    return client;
  }

  protected abstract @NotNull C createClientInner(@NotNull P parameters);

  protected abstract @NotNull List<C> getActiveClients(@NotNull Project project);

  protected abstract void register(@NotNull Project project, @NotNull C client);

  public static class Parameters {
    public final Project project;
    public final DatabaseSession session;

    public Parameters(@NotNull Project project, @NotNull DatabaseSession session) {
      this.project = project;
      this.session = session;
    }
  }
}
