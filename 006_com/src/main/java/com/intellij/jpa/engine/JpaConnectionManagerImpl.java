/*
 * Manages JPA console connections for a project by passing acquire, release and
 * active-configuration lookups to a RemoteConsoleProcessSupport that is keyed by persistence unit
 * pointer and yields JpaFacade proxies. When the support reports a change, the manager raises its
 * own modification count at once and tells registered listeners later, on the application's event
 * queue. The manager is its own ModificationTracker, and the support lives only as long as the
 * project.
 */
package com.intellij.jpa.engine;

import com.intellij.database.console.RemoteConsoleProcessSupport;
import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.execution.rmi.RemoteProcessSupport;
import com.intellij.jpa.remote.JpaFacade;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.ModificationTrackerListener;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.model.PersistencePackagePointer;
import com.intellij.util.EventDispatcher;

import java.util.List;
import java.util.concurrent.ExecutionException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JpaConnectionManagerImpl extends JpaConnectionManager {
  /**
   * Listeners get the manager itself as the changed tracker, and each listener is removed when the
   * Disposable it was added with is disposed.
   */
  private final EventDispatcher<ModificationTrackerListener> myDispatcher =
    EventDispatcher.create(ModificationTrackerListener.class);

  private final RemoteConsoleProcessSupport<PersistencePackagePointer, JpaFacade> mySupport =
    new RemoteConsoleProcessSupport<>(JpaFacade.class) {
      @Override
      protected void fireModificationCountChanged() {
        // The count goes up synchronously, so anyone polling getModificationTracker sees the
        // change at once. Listener calls are deferred with invokeLater, so they run on the event
        // dispatch thread after the current call returns.
        JpaConnectionManagerImpl.this.incModificationCount();
        ApplicationManager.getApplication().invokeLater(
          () -> myDispatcher.getMulticaster().modificationCountChanged(JpaConnectionManagerImpl.this)
        );
      }

      @NotNull
      @Override
      protected ConsoleRunConfiguration.RunContext createRunContext(PersistencePackagePointer target) {
        return new JpaConsoleRunContext(target);
      }

      @Override
      protected String getName(@NotNull PersistencePackagePointer file) {
        return ((VirtualFile)file).getName();
      }
    };

  public JpaConnectionManagerImpl(Project project) {
    // Registering the support as a child of the project means it is disposed together with the
    // project.
    Disposer.register(project, mySupport);
  }

  @Override
  public List<ConsoleRunConfiguration> getActiveConfigurations(@NotNull PersistencePackagePointer unitFile) {
    return mySupport.getActiveConfigurations(unitFile);
  }

  @Override
  public JpaFacade getConnection(@NotNull PersistencePackagePointer unitFile,
                                 @NotNull ConsoleRunConfiguration configuration) throws Exception {
    // Acquisition is left entirely to the support, and any failure there reaches the caller as an
    // exception.
    return mySupport.acquire(unitFile, configuration);
  }

  @Override
  public void releaseConnection(@NotNull PersistencePackagePointer unitFile,
                                @Nullable ConsoleRunConfiguration configuration) {
    try {
      // Blocks until the release future completes. An interruption is dropped without a message,
      // and a failure inside the release is only logged as a warning, so callers never get an
      // exception from this method.
      mySupport.release(unitFile, configuration).get();
    }
    catch (InterruptedException ignore) {
    }
    catch (ExecutionException e) {
      RemoteProcessSupport.LOG.warn(e);
    }
  }

  @Override
  public ModificationTracker getModificationTracker() {
    // incModificationCount is inherited, so this object is the tracker whose count
    // fireModificationCountChanged raises.
    return this;
  }

  @Override
  public void addModificationTrackerListener(ModificationTrackerListener<JpaConnectionManager> listener, Disposable disposable) {
    myDispatcher.addListener(listener, disposable);
  }
}
