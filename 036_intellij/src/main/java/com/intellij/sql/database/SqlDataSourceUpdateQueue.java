/*
 * Recomputes data source models one at a time on a single pooled-thread worker. A ComputedModel
 * whose modification count has moved past its built revision adds itself to the project's queue
 * after a 500 ms delay. The worker takes models in insertion order and calls compute on each. All
 * of them share one progress indicator, which project disposal cancels. If the worker ends through
 * cancellation or the project closing, every model still queued is rejected so that its computing
 * flag clears and a later check can schedule it again.
 */
package com.intellij.sql.database;

import com.intellij.concurrency.SensitiveProgressWrapper;
import com.intellij.database.Dbms;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ModelFactory;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.util.DasUtil;
import com.intellij.model.Pointer;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.SimpleModificationTracker;
import com.intellij.sql.psi.SqlFile;
import com.intellij.util.Alarm;
import com.intellij.util.AlarmFactory;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

/**
 * Queue that computes data source models one after another on a pooled thread
 */
class SqlDataSourceUpdateQueue {
  private final Project myProject;
  /**
   * Insertion order makes this a FIFO queue, and the set ignores a repeated enqueue of the same
   * model; its monitor also guards myCurrent and myProcessing.
   */
  private final Set<ComputedModel> myQueue = new LinkedHashSet<>();
  /**
   * Non-null while a worker runs; the finally block in serve compares it with its own indicator to
   * decide whether it still owns the queue state.
   */
  private volatile ProgressIndicator myProcessing;
  private ComputedModel myCurrent;

  SqlDataSourceUpdateQueue(@NotNull Project project) {
    myProject = project;
    Disposer.register(project, this::stop);
  }

  public void enqueue(@NotNull ComputedModel dataSource) {
    synchronized (myQueue) {
      // A model being computed now is not queued again; its reset has already cancelled the
      // running pass and raised myRevision, so its own compute loop repeats.
      if (myCurrent == dataSource || myProject.isDisposed()) return;
      myQueue.add(dataSource);
      // Only one worker runs at a time, so any later enqueue just adds to the set the running
      // worker drains.
      if (myProcessing != null) return;
      myProcessing = new EmptyProgressIndicator();
      ApplicationManager.getApplication().executeOnPooledThread(() -> serve(myProcessing));
    }
  }

  private void stop() {
    ProgressIndicator processing = myProcessing;
    if (processing != null) processing.cancel();
  }

  private void serve(@NotNull ProgressIndicator indicator) {
    try {
      while (!myProject.isDisposed() && myProject.isOpen()) {
        ComputedModel current;
        synchronized (myQueue) {
          // The head is null on an empty set; clearing myProcessing under the same lock makes a
          // concurrent enqueue start a fresh worker instead of leaving its model unserved.
          current = myCurrent = ContainerUtil.getFirstItem(myQueue);
          if (current == null) {
            myProcessing = null;
            return;
          }
          myQueue.remove(current);
        }
        current.compute(indicator);
        // After stop cancels the indicator this throws, leaving the loop through the finally
        // block.
        indicator.checkCanceled();
      }
    }
    finally {
      List<ComputedModel> rejected = new ArrayList<>();

      synchronized (myQueue) {
        // On a normal exit over an empty queue myProcessing is already null, so nothing is
        // rejected.
        if (myProcessing == indicator) {
          rejected.addAll(myQueue);
          myQueue.clear();
          myCurrent = null;
          myProcessing = null;
        }
      }

      // Rejection runs after the queue lock is released, so no model monitor is taken while
      // holding it.
      for (ComputedModel model : rejected) {
        model.reject();
      }
    }
  }

  public static abstract class ComputedModel extends SimpleModificationTracker implements Disposable {
    private volatile ModelFactory myModelFactory = ModelFactory.BLACK_HOLE;
    private volatile boolean myInvalidModel = true;
    private volatile BasicModModel myModel;
    protected volatile Map<BasicElement, Pointer<DasObject>> myElements = new HashMap<>();
    protected volatile Pair<SqlFile, Long> myIncomplete;
    private volatile long myRevision;
    private volatile ProgressIndicator myCurrentIndicator;
    /**
     * True from the moment reset schedules a computation until compute finishes or reject is
     * called; guarded by this object's monitor.
     */
    private boolean myComputing = false;
    private final Alarm myComputationAlarm = AlarmFactory.getInstance().create(Alarm.ThreadToUse.POOLED_THREAD, this);

    public DasModel getModel() {
      check();
      return myModel == null ? DasUtil.emptyModel() : myModel;
    }

    public void check() {
      long rev = getModificationCount();
      // For example, a modification count of 3 with a built revision of 2 leads to reset(3).
      if (myModel == null || rev != myRevision) {
        reset(rev);
      }
    }

    public synchronized boolean isReady() {
      return !myComputing;
    }

    protected abstract boolean introspect(@NotNull ProgressIndicator indicator);

    protected abstract Project getProject();

    private void reset(long rev) {
      synchronized (this) {
        // Checked again under the lock because check reads these fields without it.
        if (myModel != null && rev == myRevision) return;

        // While a computation runs, only the new revision is recorded and the current pass
        // cancelled; compute sees the revision mismatch and introspects again.
        if (myComputing) {
          myRevision = rev;
          ProgressIndicator indicator = myCurrentIndicator;
          if (indicator != null) {
            indicator.cancel();
          }
          return;
        }

        myComputationAlarm.cancelAllRequests();
        // Cancelling earlier requests first folds a burst of changes within 500 ms into a single
        // enqueue.
        myComputationAlarm.addRequest(() -> {
          SqlDataSourceUpdateQueue queue = SqlDataSourceStorage.getInstance(getProject()).myQueue;
          queue.enqueue(this);
        }, 500);

        myRevision = rev;
        myComputing = true;
      }
    }

    public void compute(@NotNull ProgressIndicator indicator) {
      try {
        while (true) {
          long rev;
          synchronized (this) {
            rev = myRevision;
            // The wrapper lets reset cancel this one pass without cancelling the queue's shared
            // indicator.
            myCurrentIndicator = new SensitiveProgressWrapper(indicator);
          }

          if (getProject().isDisposed()) {
            return;
          }

          boolean done = introspect(myCurrentIndicator);
          synchronized (this) {
            myCurrentIndicator = null;
            // Example: a pass started at revision 5 while reset moved it to 6 and fails this test,
            // so the loop runs again with 6.
            if (done && myRevision == rev) return;
          }
          // Cancelling the shared indicator ends the retry loop here.
          indicator.checkCanceled();
        }
      }
      finally {
        synchronized (this) {
          myComputing = false;
        }
        // Called on every exit, including project disposal and cancellation.
        changed();
      }
    }

    protected abstract void changed();

    public void reject() {
      synchronized (this) {
        myComputing = false;
      }
    }

    protected synchronized BasicModModel ensureProperModel(@NotNull Dbms dbms) {
      // A new model is built when none exists, when the DBMS differs, or after setModelFactory
      // marks the old one invalid.
      if (myModel == null || myModel.getMetaModel().dbms != dbms || myInvalidModel) {
        myModel = myModelFactory.createModel(dbms);
        myInvalidModel = false;
      }
      return myModel;
    }

    @TestOnly
    public synchronized void setModelFactory(ModelFactory mf) {
      myModelFactory = mf;
      myInvalidModel = true;
      incModificationCount();
    }

    @Override
    public void dispose() {
    }

    @Nullable
    public DasObject fromModel(DasObject delegate) {
      Pointer<DasObject> element = myElements == null ? null : myElements.get(delegate);
      return element == null ? null : element.dereference();
    }
  }
}
