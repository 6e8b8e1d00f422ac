package com.intellij.database.run.session;

import com.intellij.database.console.client.DatabaseSessionClientWithFile;
import com.intellij.database.datagrid.DataAuditor;
import com.intellij.database.datagrid.DataProducer;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx;
import org.jetbrains.annotations.NotNull;

import java.util.concurrent.atomic.AtomicInteger;

/** Follows when an owner's work starts and ends (its bus's jobs), to show it. */
public abstract class StateWatcher extends DataAuditor.Adapter {
  private final AtomicInteger myJobs = new AtomicInteger();

  protected abstract void stateChanged();

  @Override
  public void jobSubmitted(@NotNull DataRequest request, @NotNull DataProducer producer) {
    myJobs.incrementAndGet();
    stateChanged();
  }

  @Override
  public void jobFinished(@NotNull DataRequest request, @NotNull DataProducer producer) {
    myJobs.decrementAndGet();
    stateChanged();
  }

  /** Whether no job of the owner is running (each submitted one has finished). */
  public boolean isIdle() {
    return myJobs.get() <= 0;
  }

  /** A session with its own view: its jobs are followed on its bus; the view's toolbar reads {@link #isIdle()} when it updates. */
  public static class SessionWatcher extends StateWatcher {
    public SessionWatcher(@NotNull Session<?, ?> session) {
      session.getMessageBus().addAuditor(this);
    }

    @Override
    protected void stateChanged() {
    }
  }

  /** A file's client: its editor tab shows whether its session works for it. */
  public static class ClientWatcher extends StateWatcher {
    private final DatabaseSessionClientWithFile myClient;

    public ClientWatcher(@NotNull DatabaseSessionClientWithFile client) {
      myClient = client;
      client.getMessageBus().addAuditor(this);
    }

    @Override
    protected void stateChanged() {
      if (!myClient.isValid()) return;
      ApplicationManager.getApplication().invokeLater(() -> {
        if (myClient.isValid()) {
          FileEditorManagerEx.getInstanceEx(myClient.getSession().getProject()).updateFilePresentation(myClient.getVirtualFile());
        }
      });
    }
  }
}
