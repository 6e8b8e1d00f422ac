package com.intellij.database.console.session;

import com.intellij.database.console.client.DatabaseSessionClientWithFile;
import com.intellij.execution.console.LanguageConsoleImpl;
import com.intellij.openapi.util.Disposer;
import com.intellij.sql.psi.SqlLanguage;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The log views of the clients bound to a file: one a client, made on first use, kept until destroyed. */
public final class DatabaseLogViewService {
  private static final Map<DatabaseSessionClientWithFile, DatabaseClientLogView> ourViews = new ConcurrentHashMap<>();

  private DatabaseLogViewService() {
  }

  public static @Nullable DatabaseClientLogView getViewIfAny(@NotNull DatabaseSessionClientWithFile client) {
    return ourViews.get(client);
  }

  /** The client's view; a new one is handed to the initializer before anyone else gets it. */
  public static synchronized @NotNull DatabaseClientLogView getView(@NotNull DatabaseSessionClientWithFile client,
                                                       @NotNull Function1<? super DatabaseClientLogView, Unit> initializer) {
    DatabaseClientLogView view = ourViews.get(client);
    if (view != null) return view;
    LanguageConsoleImpl console = new LanguageConsoleImpl(client.getSession().getProject(), client.getTitle(), SqlLanguage.INSTANCE);
    view = new DatabaseClientLogView(console, client);
    ourViews.put(client, view);
    Disposer.register(client, () -> destroyView(client));
    initializer.invoke(view);
    return view;
  }

  public static void destroyView(@NotNull DatabaseSessionClientWithFile client) {
    DatabaseClientLogView view = ourViews.remove(client);
    if (view != null) Disposer.dispose(view);
  }
}
