/*
 * Collects goroutines of a debugged Go process into a dump in which each goroutine refers by id to
 * a stack in a DlvStackIndex, so identical stacks are stored once and can be merged for display.
 * Goroutines are added through the public addThread, which registers the stack and records the
 * goroutine's label text, and sort orders them by id. getFilteredThreads then snapshots the
 * hidden-id sets under a lock, optionally merges goroutines sharing a stack id, and applies a text
 * filter to labels or stack content. The hidden sets are replaced by new copies on every change
 * rather than edited, so a snapshot a reader holds never changes under it. UiFilterSettings
 * carries the merge flag, the filter text and copies of the hidden sets out of one dump and into
 * another.
 */
package com.selradex.dlv.dump;

import com.selradex.dlv.DlvDebugProcess;
import com.selradex.dlv.DlvSuspendContext;
import com.selradex.dlv.protocol.DlvApi;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.ColoredTextContainer;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.TIntHashSet;
import gnu.trove.TIntObjectHashMap;
import gnu.trove.TLongHashSet;
import gnu.trove.TLongObjectHashMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DlvThreadDump {
  private final @NotNull String myUnknownFunctionName;
  private final @NotNull DlvDebugProcess myProcess;
  private final @NotNull String myId;
  private final @Nls @NotNull String myThreadNamePrefix;
  private final @NotNull DlvStackIndex myStackIndex;
  private final @NotNull List<GoThread> myThreads;

  /**
   * Label text keyed by goroutine id, stored only when getLabelsString returns non-null;
   * filtering, printing and rendering all read it.
   */
  private final @NotNull TLongObjectHashMap<@NlsSafe String> myDetails;
  /**
   * These fields are volatile so that values set by the setters or applyFilter are seen by a
   * getFilteredThreads call on another thread; the two hidden sets are only ever reassigned, never
   * changed after assignment.
   */
  private volatile boolean myIncomplete;
  private volatile boolean myMergeStacks;
  private volatile @Nullable String myExpectedStackContent;
  private volatile @NotNull TLongHashSet myHiddenThreadIds;
  private volatile @NotNull TIntHashSet myHiddenStackIds;

  /**
   * Guards reassignment of both hidden sets so a reader snapshots a matching pair.
   */
  private final @NotNull Object myHiddenSetsLock;
  /**
   * Computed on first use and then fixed, so all addThread calls must come before
   * getFilteredThreads or getAllThreads, or later goroutines go uncounted.
   */
  private final @NotNull Lazy<Integer> myUniqueStackCount;

  public DlvThreadDump(@NotNull DlvDebugProcess process,
                       @NotNull String unknownFunctionName,
                       @NotNull String dumpId,
                       @Nls @NotNull String threadNamePrefix,
                       @Nullable DlvThreadDump baseDump) {
    myUnknownFunctionName = unknownFunctionName;
    myId = dumpId;
    myThreadNamePrefix = threadNamePrefix;
    myProcess = process;
    // The new index is given the base dump's index when there is one, and null otherwise.
    myStackIndex = new DlvStackIndex(baseDump != null ? baseDump.myStackIndex : null);
    myThreads = new ArrayList<>();
    //noinspection SSBasedInspection
    myDetails = new TLongObjectHashMap<>();
    myHiddenThreadIds = new TLongHashSet();
    myHiddenStackIds = new TIntHashSet();
    myHiddenSetsLock = new Object();
    // Counts distinct stack ids, e.g. goroutines with stack ids 3, 3 and 7 give 2.
    myUniqueStackCount = LazyKt.lazy(() -> {
      TIntHashSet unique = new TIntHashSet();
      for (GoThread t : myThreads) {
        unique.add(t.getStackId());
      }
      return unique.size();
    });
  }

  public @NotNull String getId() {
    return myId;
  }

  public void setMergeStacks(boolean mergeStacks) { myMergeStacks = mergeStacks; }

  public void setExpectedStackContent(@Nullable String s) { myExpectedStackContent = s; }

  public void setIncomplete() {
    myIncomplete = true;
  }

  public boolean isIncomplete() {
    return myIncomplete;
  }

  public int getThreadCount() {
    return myThreads.size();
  }

  public void sort() {
    // Orders goroutines by ascending id; stack ids and labels are unaffected.
    Collections.sort(myThreads, Comparator.comparingLong(t -> t.myId));
  }

  public void resetHiddenThreads() {
    synchronized (myHiddenSetsLock) {
      myHiddenThreadIds = new TLongHashSet();
      myHiddenStackIds = new TIntHashSet();
    }
  }

  /**
   * A MergedStack stands for every goroutine with its stack, so it is always hidden by stack id;
   * otherwise the argument must be a GoThread, hidden by its own id only. Each branch copies the
   * current set, adds one id and swaps it in.
   */
  public void hideThread(@NotNull DumpedThread thread, boolean hideSimilarThreads) {
    if (hideSimilarThreads || thread instanceof MergedStack) {
      int stackId = ((GoStackOwner)thread).getStackId();
      synchronized (myHiddenSetsLock) {
        TIntHashSet updated = new TIntHashSet(myHiddenStackIds.toArray());
        updated.add(stackId);
        myHiddenStackIds = updated;
      }
    }
    else {
      long threadId = ((GoThread)thread).myId;
      synchronized (myHiddenSetsLock) {
        TLongHashSet updated = new TLongHashSet(myHiddenThreadIds.toArray());
        updated.add(threadId);
        myHiddenThreadIds = updated;
      }
    }
  }

  public boolean hasHiddenThreads() {
    synchronized (myHiddenSetsLock) {
      return !myHiddenThreadIds.isEmpty() || !myHiddenStackIds.isEmpty();
    }
  }

  /**
   * A goroutine counts as hidden if either its own id or its stack id is in the given sets.
   */
  private boolean isHidden(@NotNull GoThread thread, @NotNull TLongHashSet hiddenThreadIds, @NotNull TIntHashSet hiddenStackIds) {
    return hiddenThreadIds.contains(thread.myId) || hiddenStackIds.contains(thread.myStackId);
  }

  /**
   * addStackIfAbsent returns the id of an equal stack already in the index or of the new one, so
   * goroutines with identical frames share one stack id.
   */
  private void addThread(long threadId, @NotNull List<DlvApi.Location> stackFrames, int asyncFrameIndex, int topUserFrameIndex) {
    DlvStack stack = new DlvStack(myStackIndex, stackFrames, asyncFrameIndex);
    int stackId = myStackIndex.addStackIfAbsent(stack);
    myThreads.add(new GoThread(threadId, stackId, topUserFrameIndex));
  }

  public void addThread(@NotNull DlvApi.Goroutine goroutine, @NotNull List<DlvApi.Location> stackFrames) {
    // indexOf gives -1 when userCurrentLoc is not among the frames, and the max clamps that to 0,
    // the top frame.
    int topUserFrameIndex = Math.max(0, stackFrames.indexOf(goroutine.userCurrentLoc));
    if (goroutine.goStatementLoc != null) {
      // Appends to the caller's list: with five frames the go-statement location lands at index 5,
      // which becomes the async frame index; -1 in the other branch means no async frame.
      stackFrames.add(goroutine.goStatementLoc);
      addThread(goroutine.id, stackFrames, stackFrames.size() - 1, topUserFrameIndex);
    }
    else {
      addThread(goroutine.id, stackFrames, -1, topUserFrameIndex);
    }

    String details = DlvSuspendContext.getLabelsString(goroutine);
    if (details != null) {
      myDetails.put(goroutine.id, details);
    }
  }

  /**
   * Returns the position of the same object in the list if present, else the first entry with the
   * same stack id, else 0. For example a goroutine with stack id 4, after merging, maps to the row
   * of the merged stack for id 4.
   */
  public int getSimilarThreadIndex(@NotNull List<? extends DumpedThread> threads, @Nullable DumpedThread thread) {
    if (!(thread instanceof GoStackOwner)) {
      return 0;
    }

    int stackId = ((GoStackOwner)thread).getStackId();
    int firstIndexWithSameStack = -1;
    for (int i = 0; i < threads.size(); i++) {
      DumpedThread t = threads.get(i);
      if (t == thread) {
        return i;
      }
      if (firstIndexWithSameStack == -1 && t instanceof GoStackOwner && ((GoStackOwner)t).getStackId() == stackId) {
        firstIndexWithSameStack = i;
      }
    }

    return firstIndexWithSameStack != -1 ? firstIndexWithSameStack : 0;
  }

  public @NotNull DlvFilteredThreads getFilteredThreads(@NotNull ProgressIndicator indicator) {
    TLongHashSet hiddenThreadIds;
    TIntHashSet hiddenStackIds;
    // Read both sets once so the whole pass works on one consistent snapshot.
    synchronized (myHiddenSetsLock) {
      hiddenThreadIds = myHiddenThreadIds;
      hiddenStackIds = myHiddenStackIds;
    }

    List<DumpedThread> result = new ArrayList<>();
    List<DumpedThread> hiddenThreads = new ArrayList<>();
    // The first goroutine seen with a stack id becomes the representative and later ones only bump
    // its count: goroutines 1, 2, 3 with stack ids 5, 5, 9 yield two rows, the first with count 2.
    if (myMergeStacks) {
      TIntObjectHashMap<MergedStack> merged = new TIntObjectHashMap<>();
      result = new ArrayList<>();
      for (GoThread thread : myThreads) {
        if (isHidden(thread, hiddenThreadIds, hiddenStackIds)) {
          hiddenThreads.add(thread);
          continue;
        }

        MergedStack mergedStack = merged.get(thread.myStackId);
        if (mergedStack == null) {
          merged.put(thread.myStackId, mergedStack = new MergedStack(thread));
          result.add(mergedStack);
        }
        else {
          mergedStack.myCount++;
        }
      }
    }
    else if (hasHiddenThreads()) {
      for (GoThread thread : myThreads) {
        if (isHidden(thread, hiddenThreadIds, hiddenStackIds)) {
          hiddenThreads.add(thread);
          continue;
        }
        result.add(thread);
      }
    }
    else {
      // A copy, so the returned list is never the internal one.
      result = new ArrayList<>(myThreads);
    }

    int matchedByFilterCount = 0;
    boolean filterApplied = false;
    if (myExpectedStackContent != null) {
      filterApplied = true;
      List<DumpedThread> filtered = new ArrayList<>();
      // Filter text with no upper-case letters matches case-insensitively: "foo" finds "FOO" in
      // labels, while "Foo" must match exactly.
      boolean ignoreCase = myExpectedStackContent.equals(StringUtil.toLowerCase(myExpectedStackContent));
      DlvStack.ContentMatcher matcher = new DlvStack.ContentMatcher(myStackIndex, myUnknownFunctionName, myExpectedStackContent, ignoreCase);
      for (DumpedThread thread : result) {
        // Lets the progress indicator cancel a long filter pass.
        indicator.checkCanceled();
        String details = getDetails(thread);
        // Labels are tried first and the stack matcher only when they miss; a merged row of
        // several goroutines has no labels, so it always goes to the stack matcher.
        if (details != null && (ignoreCase ? StringUtil.toLowerCase(details) : details).contains(myExpectedStackContent)) {
          filtered.add(thread);
          // Counts goroutines, not rows: a matched merged row of 4 adds 4.
          matchedByFilterCount += thread instanceof MergedStack ? ((MergedStack)thread).myCount : 1;
        }
        else {
          // Every entry here is a GoThread or MergedStack, so this cast holds.
          int stackId = ((GoStackOwner)thread).getStackId();
          if (matcher.matches(stackId)) {
            filtered.add(thread);
            matchedByFilterCount += thread instanceof MergedStack ? ((MergedStack)thread).myCount : 1;
          }
        }
      }
      result = filtered;
    }

    // The total and unique-stack counts cover all goroutines, ignoring hiding and the filter.
    return new DlvFilteredThreads(result,
                                   hiddenThreads,
                                   getThreadCount(),
                                   myUniqueStackCount.getValue(),
                                   filterApplied,
                                   matchedByFilterCount);
  }

  /**
   * Returns fresh copies of every goroutine with nothing hidden and no filter, so the matched
   * count equals the total.
   */
  public @NotNull DlvFilteredThreads getAllThreads() {
    return new DlvFilteredThreads(ContainerUtil.map(myThreads, it -> new GoThread(it.myId, it.getStackId(), it.myTopUserFrameIndex)),
                                   Collections.emptyList(),
                                   getThreadCount(),
                                   myUniqueStackCount.getValue(),
                                   false,
                                   getThreadCount());
  }

  /**
   * A merged row has labels only when it holds a single goroutine; rows of several yield null.
   */
  private @Nullable String getDetails(DumpedThread thread) {
    if (thread instanceof GoThread) {
      return myDetails.get(((GoThread)thread).myId);
    }
    if (thread instanceof MergedStack && ((MergedStack)thread).myCount == 1) {
      return myDetails.get(((MergedStack)thread).myFirstThread.myId);
    }
    return null;
  }

  /**
   * Hidden entries are drawn grayed, others with regular attributes.
   */
  static void append(@NotNull ColoredTextContainer container, @NotNull @Nls String text, boolean hidden) {
    container.append(text, hidden ? SimpleTextAttributes.GRAYED_ATTRIBUTES : SimpleTextAttributes.REGULAR_ATTRIBUTES);
  }

  private interface GoStackOwner {
    int getStackId();
  }

  /**
   * One row for all visible goroutines sharing a stack id, shown through its first goroutine with
   * a count of how many it covers.
   */
  private class MergedStack implements DumpedThread, GoStackOwner {
    private final GoThread myFirstThread;
    private int myCount;

    private MergedStack(@NotNull GoThread firstItem) {
      myFirstThread = firstItem;
      myCount = 1;
    }

    @Override
    public boolean isMergesSeveralThreads() {
      return myCount > 1;
    }

    @Override
    public int getStackId() {
      return myFirstThread.myStackId;
    }

    @Override
    public void renderTitle(@NotNull ColoredTextContainer renderer, boolean selected, boolean hasFocus, boolean hidden) {
      // With a single goroutine the row looks exactly like that goroutine's own row.
      if (myCount == 1) {
        myFirstThread.renderTitle(renderer, selected, hasFocus, hidden);
      }
      else {
        DlvStack stack = Objects.requireNonNull(myStackIndex.getStack(myFirstThread.myStackId));
        // Shows the first goroutine's top user frame followed by the count, e.g. " (3)", without
        // ids or labels.
        stack.renderFrame(myStackIndex, renderer, myFirstThread.myTopUserFrameIndex, myUnknownFunctionName, hidden);
        append(renderer, " (" + myCount + ")", hidden);
      }
    }

    @Override
    public void renderStack(@NotNull ConsoleView console) {
      if (myCount == 1) {
        myFirstThread.renderStack(console);
      }
      else {
        DlvStack stack = Objects.requireNonNull(myStackIndex.getStack(myFirstThread.myStackId));
        stack.renderStack(myProcess, myStackIndex, console, myUnknownFunctionName);
      }
    }
  }

  /**
   * One goroutine: its id, the id of its stack in the index, and which frame to show in its title.
   */
  private class GoThread implements DumpedThread, GoStackOwner {
    private final long myId;
    private final int myStackId;
    private final int myTopUserFrameIndex;

    private GoThread(long id, int stackId, int topUserFrameIndex) {
      myId = id;
      myStackId = stackId;
      myTopUserFrameIndex = topUserFrameIndex;
    }

    @Override
    public int getStackId() {
      return myStackId;
    }

    @Override
    public void print(@NotNull StringBuilder buffer) {
      // Writes the prefix, id and any labels on one line, then the stack's text below it.
      buffer.append(myThreadNamePrefix).append(" ").append(myId);
      String details = myDetails.get(myId);
      if (details != null) {
        buffer.append(" ").append(details);
      }

      buffer.append("\n");
      DlvStack stack = Objects.requireNonNull(myStackIndex.getStack(myStackId));
      stack.print(myStackIndex, myUnknownFunctionName, buffer);
    }

    @Override
    public void renderTitle(@NotNull ColoredTextContainer renderer, boolean selected, boolean hasFocus, boolean hidden) {
      DlvStack stack = Objects.requireNonNull(myStackIndex.getStack(myStackId));
      // Title is prefix, id, labels followed by ", " when present, then the top user frame.
      append(renderer, myThreadNamePrefix, hidden);
      append(renderer, " ", hidden);
      append(renderer, String.valueOf(myId), hidden);
      append(renderer, " ", hidden);
      String details = myDetails.get(myId);
      if (details != null) {
        append(renderer, details, hidden);
        append(renderer, ", ", hidden);
      }
      stack.renderFrame(myStackIndex, renderer, myTopUserFrameIndex, myUnknownFunctionName, hidden);
    }

    @Override
    public void renderStack(@NotNull ConsoleView console) {
      String details = myDetails.get(myId);
      if (details != null) {
        // Labels come first, printed as verbose log output on their own line, before the stack.
        console.print(details, ConsoleViewContentType.LOG_VERBOSE_OUTPUT);
        console.print("\n", ConsoleViewContentType.NORMAL_OUTPUT);
      }
      DlvStack stack = Objects.requireNonNull(myStackIndex.getStack(myStackId));
      stack.renderStack(myProcess, myStackIndex, console, myUnknownFunctionName);
    }
  }

  /**
   * A snapshot of a dump's display settings, made by getUiFilterSettings and applied with
   * applyFilter.
   */
  public static class UiFilterSettings {
    private final boolean myMergeStacks;
    private final String myExpectedStackContent;
    private final @NotNull TLongHashSet myHiddenThreadIds;
    private final @NotNull TIntHashSet myHiddenStackIds;

    UiFilterSettings(boolean mergeStacks, @Nullable String expectedStackContent,
                     @NotNull TLongHashSet hiddenThreadIds, @NotNull TIntHashSet hiddenStackIds) {
      myMergeStacks = mergeStacks;
      myExpectedStackContent = expectedStackContent;
      myHiddenThreadIds = hiddenThreadIds;
      myHiddenStackIds = hiddenStackIds;
    }

    public boolean isMergeStacks() {
      return myMergeStacks;
    }

    public @Nullable String getExpectedStackContent() {
      return myExpectedStackContent;
    }
  }

  public @NotNull UiFilterSettings getUiFilterSettings() {
    synchronized (myHiddenSetsLock) {
      // The hidden sets are copied, so hiding more threads later leaves this snapshot unchanged.
      return new UiFilterSettings(myMergeStacks,
                                   myExpectedStackContent,
                                   new TLongHashSet(myHiddenThreadIds.toArray()),
                                   new TIntHashSet(myHiddenStackIds.toArray()));
    }
  }

  public void applyFilter(@NotNull UiFilterSettings filter) {
    synchronized (myHiddenSetsLock) {
      myMergeStacks = filter.myMergeStacks;
      myExpectedStackContent = filter.myExpectedStackContent;
      // Copied again on apply, so one settings object can be applied to several dumps without them
      // sharing sets.
      myHiddenThreadIds = new TLongHashSet(filter.myHiddenThreadIds.toArray());
      myHiddenStackIds = new TIntHashSet(filter.myHiddenStackIds.toArray());
    }
  }
}
