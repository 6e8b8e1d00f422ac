package com.intellij.database.dataSource;

import com.intellij.database.util.LoaderContext;
import com.intellij.openapi.project.Project;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.jupiter.api.Assertions.*;

/** A refresh of a data source of the start's project, which is open: it goes on to the introspection's connection. */
class DataSourceSyncManagerTest {
  @Test
  void aRefreshInTheStartsProjectAsksForAConnection() throws Exception {
    Launcher.load();
    Project project = Registry.project();
    assertTrue(project.isOpen());
    LocalDataSource dataSource = LocalDataSource.create("shop", "org.h2.Driver", "jdbc:h2:mem:shop", "app");
    AtomicBoolean connecting = new AtomicBoolean();
    try {
      DataSourceSyncManager.getInstance().tryPerform(LoaderContext.loadAll(project, dataSource), false, false, (task, path, silent, consumer) -> {
        connecting.set(true);
        throw new IllegalStateException("no server");
      }).toFuture().get(60, TimeUnit.SECONDS);
    }
    catch (ExecutionException ignored) {
      // the connection failed, as there is no server
    }
    catch (CancellationException e) {
      fail("the refresh was cancelled");
    }
    assertTrue(connecting.get());
  }
}
