package com.intellij.database.dataSource.connection.audit;

import com.intellij.database.dataSource.DatabaseConnection;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/** The polling listeners' shared tick, run on its own thread while listeners are made and closed. */
class JdbcWarningsListenerTest {
  /** A tick never meets a listener that is registered but not set up yet. */
  @Test
  void aPollTickMeetsOnlyReadyListeners() throws Exception {
    ClassLoader cl = getClass().getClassLoader();
    DatabaseConnection connection = (DatabaseConnection)Proxy.newProxyInstance(cl, new Class[]{DatabaseConnection.class}, (p, m, a) -> null);
    ListenerAuditService audit = (ListenerAuditService)Proxy.newProxyInstance(cl, new Class[]{ListenerAuditService.class}, (p, m, a) -> null);
    Method tick = JdbcWarningsListener.Async.Companion.getClass().getDeclaredMethod("printAllWarnings");
    tick.setAccessible(true);
    AtomicBoolean done = new AtomicBoolean();
    CompletableFuture<Void> ticks = CompletableFuture.runAsync(() -> {
      try {
        while (!done.get()) tick.invoke(JdbcWarningsListener.Async.Companion);
      }
      catch (ReflectiveOperationException e) {
        throw new RuntimeException(e.getCause());
      }
    });
    for (int i = 0; i < 20000 && !ticks.isDone(); i++) new JdbcWarningsListener.Async(connection, audit).close();
    done.set(true);
    ticks.get(10, TimeUnit.SECONDS);
  }
}
