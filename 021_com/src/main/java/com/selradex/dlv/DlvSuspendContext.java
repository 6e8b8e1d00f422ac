/*
 * Represents a paused Delve session for the IDE debugger: it holds the stack of the thread or
 * goroutine reported at suspension and, on request, lists every thread or goroutine as an
 * execution stack. Thread mode sends one State request, while goroutine mode pages through
 * ListGoroutines into one shared list until the server reports no next page or the configured
 * limit is reached. The stacks are then added sorted by id. A stack loads its frames through the
 * shared CALL_FRAMES_LOADER only when it is current; expanding any other stack sends a switch
 * command instead.
 */
package com.selradex.dlv;

import com.selradex.dlv.protocol.DlvApi;
import com.selradex.dlv.protocol.DlvRequest;
import com.intellij.icons.AllIcons;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xdebugger.frame.XExecutionStack;
import com.intellij.xdebugger.frame.XStackFrame;
import com.intellij.xdebugger.frame.XSuspendContext;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.PromiseManager;

import static com.selradex.i18n.GoBundle.message;
import static com.intellij.util.ObjectUtils.tryCast;
import static com.intellij.util.containers.ContainerUtil.getFirstItem;
import static com.intellij.util.containers.ContainerUtil.map;
import static com.intellij.util.containers.ContainerUtil.sorted;
import static org.jetbrains.concurrency.Promises.resolvedPromise;

public class DlvSuspendContext extends XSuspendContext {
  @NotNull private final DlvDebugProcess myProcess;
  @Nullable private final DlvExecutionStack myActiveStack;
  /**
   * Fixed by the constructor that was used: true lists threads, false lists goroutines.
   */
  private final boolean myShowThreads;

  DlvSuspendContext(@NotNull DlvDebugProcess process, @Nullable DlvApi.Thread currentThread, @Nullable String err) {
    myProcess = process;
    // Built once here so that computeExecutionStacks can reuse this object for the matching id,
    // rather than creating a second stack for the same thread.
    myActiveStack = currentThread != null ? new DlvThreadExecutionStack(process, currentThread, true, err) : null;
    myShowThreads = true;
  }

  DlvSuspendContext(@NotNull DlvDebugProcess process, @Nullable DlvApi.Goroutine currentGoroutine, @Nullable String err) {
    myProcess = process;
    myActiveStack = currentGoroutine != null ? new DlvGoroutineExecutionStack(process, currentGoroutine, true, err) : null;
    myShowThreads = false;
  }

  @Nullable
  @Override
  public XExecutionStack getActiveExecutionStack() {
    return myActiveStack;
  }

  @Override
  public void computeExecutionStacks(XExecutionStackContainer container) {
    if (myShowThreads) {
      // The reply is handled asynchronously, so the container may already be obsolete when
      // handleThreads runs.
      myProcess.send(new DlvRequest.State(true))
        .thenAsync(state -> handleThreads(state, container));
    }
    else {
      // One list collects every page of the recursive handleGoroutines chain and reaches the
      // container only when paging stops.
      List<DlvExecutionStack> result = new ArrayList<>();
      myProcess.send(new DlvRequest.ListGoroutines(0, getGoroutinePackSize()))
        .thenAsync(out -> handleGoroutines(out, result, container));
    }
  }

  @NotNull
  private Promise<?> handleThreads(@NotNull DlvApi.DebuggerState state, @NotNull XExecutionStackContainer container) {
    // If the view was discarded while the request was pending, nothing is added.
    if (container.isObsolete()) return resolvedPromise();
    // The entry whose id matches the active stack is replaced by myActiveStack itself, keeping its
    // current icon, its error text and its cached frames; every other thread becomes a non-current
    // stack without error.
    List<DlvExecutionStack> stacks = map(state.threads, thread -> myActiveStack != null && thread.id == myActiveStack.myId
                                                                  ? myActiveStack
                                                                  : new DlvThreadExecutionStack(myProcess, thread, false, null));
    // Sorting by id gives a fixed order whatever order the server used, and true marks this as the
    // last batch.
    container.addExecutionStack(sorted(stacks, Comparator.comparingLong(DlvExecutionStack::getId)), true);
    return resolvedPromise();
  }

  @NotNull
  private Promise<?> handleGoroutines(@NotNull DlvApi.ListGoroutinesOut goroutinesOut,
                                      @NotNull List<DlvExecutionStack> result,
                                      @NotNull XExecutionStackContainer container) {
    if (container.isObsolete()) return resolvedPromise();
    // Same reuse of the active stack as for threads, applied page by page.
    result.addAll(map(goroutinesOut.Goroutines, goroutine -> myActiveStack != null && goroutine.id == myActiveStack.myId
                                                             ? myActiveStack
                                                             : new DlvGoroutineExecutionStack(myProcess, goroutine, false, null)));
    // -1 means there are no more goroutines to fetch
    if (goroutinesOut.Nextg == -1) {
      container.addExecutionStack(sorted(result, Comparator.comparingLong(DlvExecutionStack::getId)), true);
      return resolvedPromise();
    }
    // Nextg is where the next page starts, so a value at or past the limit means more goroutines exist
    // than the setting allows to be shown.
    if (goroutinesOut.Nextg >= DlvSettings.getInstance().goroutinesLimit) {
      // For example, with a limit of 100 the page size is also 100, so a first page that reports
      // Nextg 100 ends here with a warning.
      container.addExecutionStack(sorted(result, Comparator.comparingLong(DlvExecutionStack::getId)), true);
      final String message = message("go.debugger.only.first.goroutines.are.shown", DlvSettings.getInstance().goroutinesLimit);
      DlvDebugProcess.showNotification(myProcess.getSession().getProject(), NotificationType.WARNING, message);
      return resolvedPromise();
    }
    // Otherwise the page starting at Nextg is requested and handled by this same method, which
    // appends to the shared result.
    return myProcess.send(new DlvRequest.ListGoroutines(goroutinesOut.Nextg, getGoroutinePackSize()))
      .thenAsync(out -> handleGoroutines(out, result, container));
  }

  private static int getGoroutinePackSize() {
    // Pages are the smaller of 10000 and the limit; with a limit of 25000, pages start at 0, 10000
    // and 20000, and a Nextg of 30000 stops paging.
    return Math.min(10000, DlvSettings.getInstance().goroutinesLimit);
  }

  @Nullable
  @NlsSafe
  public static String getLabelsString(@NotNull DlvApi.Goroutine goroutine) {
    Map<String, String> labels = goroutine.labels;
    // Returning null lets the stack title leave out the details part.
    if (labels == null || labels.isEmpty()) {
      return null;
    }
    // Each label becomes "key: value", and pairs are joined with ", " in the map's iteration
    // order, so {k=v} gives "k: v".
    List<String> list = map(ContainerUtil.map2List(labels), pair -> pair.first + ": " + pair.second);
    return StringUtil.join(list, ", "); 
  }

  /**
   * Shared base for thread and goroutine stacks; subclasses supply only the ids, locations and the
   * request that makes them current.
   */
  public static abstract class DlvExecutionStack extends XExecutionStack {
    private final DlvDebugProcess myProcess;
    private final boolean myIsCurrent;
    private final DlvStackFrame myTopFrame;
    private final DlvApi.Location myGoStatementLocation;
    private final long myStackGoroutineId;
    private final long myId;
    private final String myErr;

    protected DlvExecutionStack(@NotNull DlvDebugProcess process,
                                @NotNull @Nls String name,
                                @Nullable @Nls String details,
                                long id,
                                long stackGoroutineId,
                                boolean isCurrent,
                                @NotNull DlvApi.Location topFrameLocation,
                                @Nullable DlvApi.Location goStatementLocation,
                                @Nullable String err) {
      // With name N, id 7, details "k: v" and location name F the title is "N 7 k: v, F"; without
      // details it is "N 7 F".
      super(name + " " + id + (details != null ? " " + details + ", " : " ") + topFrameLocation.name(), isCurrent
                                                                                                        ? AllIcons.Debugger.ThreadCurrent
                                                                                                        : AllIcons.Debugger
                                                                                                          .ThreadSuspended);
      myProcess = process;
      myIsCurrent = isCurrent;
      myStackGoroutineId = stackGoroutineId;
      // A frame at index 0 is available at once, before any stacktrace request, and carries the
      // suspension error.
      myTopFrame = new DlvStackFrame(myProcess, topFrameLocation, myStackGoroutineId, 0, err, false);
      myGoStatementLocation = goStatementLocation;
      myId = id;
      myErr = err;
    }

    @Nullable
    @Override
    public XStackFrame getTopFrame() {
      return myTopFrame;
    }

    volatile Promise<List<XStackFrame>> cachedFrames;
    /**
     * Loads and caches each stack's full frame list from getStacktrace for its goroutine id.
     */
    private static final PromiseManager<DlvExecutionStack, List<XStackFrame>> CALL_FRAMES_LOADER =
      new PromiseManager<DlvExecutionStack, List<XStackFrame>>(DlvExecutionStack.class) {
        @NotNull
        @Override
        public Promise<List<XStackFrame>> load(@NotNull DlvExecutionStack stack) {
          return stack.myProcess.getStacktrace(stack.myStackGoroutineId).then(value -> {
            List<XStackFrame> result;
            // With no stacktrace returned, the list holds only the prebuilt top frame.
            if (value == null) {
              result = new ArrayList<>(1);
              result.add(stack.myTopFrame);
            }
            else {
              result = value;
              DlvStackFrame topFrame = tryCast(getFirstItem(value), DlvStackFrame.class);
              // If the fetched first frame matches the prebuilt one by goroutine, frame id and
              // location, the prebuilt object is kept so the frame already shown stays the same
              // object.
              boolean reuseTopFrame = topFrame != null &&
                                      topFrame.getGoroutineId() == stack.myTopFrame.getGoroutineId() &&
                                      topFrame.getFrameId() == stack.myTopFrame.getFrameId() &&
                                      topFrame.getLocation().equals(stack.myTopFrame.getLocation());
              if (reuseTopFrame) {
                result.set(0, stack.myTopFrame);
              }
              else if (topFrame != null && !topFrame.hasErr() && stack.myErr != null) {
                topFrame.setErr(stack.myErr);
              }
            }
            DlvApi.Location goStatementLocation = stack.myGoStatementLocation;
            if (goStatementLocation != null) {
              // The go statement location is appended as one extra frame whose index is the
              // current list size; after five frames it gets index 5.
              result.add(new DlvStackFrame(stack.myProcess, goStatementLocation, stack.myStackGoroutineId, result.size(), null, true));
            }
            return result;
          });
        }
      };

    @Override
    public void computeStackFrames(int firstFrameIndex, @NotNull XStackFrameContainer container) {
      // Checked first so a discarded view starts no load and sends no command.
      if (container.isObsolete()) return;
      if (myIsCurrent) {
        CALL_FRAMES_LOADER.get(this).onSuccess(frames -> {
          if (!container.isObsolete()) {
            container.addStackFrames(frames, true);
          }
        });
      }
      else {
        // A non-current stack adds no frames here; it only asks the debuggee to switch to it.
        myProcess.command(createSwitchCommand());
      }
    }

    public long getId() {
      return myId;
    }

    @NotNull
    abstract DlvRequest.DlvObjRequest<DlvApi.DebuggerState> createSwitchCommand();
  }

  private static final class DlvThreadExecutionStack extends DlvExecutionStack {
    /**
     * Passed as the stack goroutine id for every thread stack, so its top frame and stacktrace
     * request use -1 instead of a real goroutine id.
     */
    private static final long CURRENT_THREAD_GOROUTINE_ID = -1;

    private DlvThreadExecutionStack(@NotNull DlvDebugProcess process, 
                                    @NotNull DlvApi.Thread thread, 
                                    boolean isCurrent,
                                    @Nullable String err) {
      super(process, message("go.debugger.thread"), null, thread.id, CURRENT_THREAD_GOROUTINE_ID, isCurrent, threadLocation(thread), null,
            err);
    }

    @NotNull
    private static DlvApi.Location threadLocation(@NotNull DlvApi.Thread thread) {
      return new DlvApi.Location(thread.pc, thread.file, thread.line, thread.function);
    }

    @NotNull
    @Override
    DlvRequest.DlvObjRequest<DlvApi.DebuggerState> createSwitchCommand() {
      // The request takes an int, so the long thread id is narrowed.
      return new DlvRequest.SwitchThreadCommand((int)getId());
    }
  }

  private static final class DlvGoroutineExecutionStack extends DlvExecutionStack {
    private DlvGoroutineExecutionStack(@NotNull DlvDebugProcess process, @NotNull DlvApi.Goroutine goroutine, boolean isCurrent,
                                       @Nullable String err) {
      // The goroutine id serves as both the displayed id and the id used to fetch frames, and the
      // labels become the title details.
      super(process, message("go.debugger.goroutine"), getLabelsString(goroutine), goroutine.id, goroutine.id, isCurrent,
            goroutine.currentLoc, goroutine.goStatementLoc, err);
    }

    @NotNull
    @Override
    DlvRequest.DlvObjRequest<DlvApi.DebuggerState> createSwitchCommand() {
      return new DlvRequest.SwitchGoroutineCommand(getId());
    }
  }
}
