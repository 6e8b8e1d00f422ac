/*
 * Caches one control flow per JavaScript element in a concurrent map with weak keys and soft
 * values, building each flow on first request through the dialect-specific handler factory. The
 * map is held in an atomic reference, so dispose (also triggered by low-memory notifications on a
 * registered instance) can swap in a fresh map while readers keep the map they already fetched.
 * Each cached flow is wrapped in JSControlFlow, which works out its set of unreachable instruction
 * numbers on the first query and then reuses it.
 */
package com.intellij.lang.javascript.psi.controlflow;

import com.intellij.codeInsight.controlflow.ControlFlow;
import com.intellij.codeInsight.controlflow.ControlFlowUtil;
import com.intellij.codeInsight.controlflow.Instruction;
import com.intellij.codeInsight.controlflow.impl.ControlFlowImpl;
import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSEmbeddedContent;
import com.intellij.lang.javascript.psi.JSExecutionScope;
import com.intellij.lang.javascript.psi.JSTagEmbeddedContent;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.diagnostic.ControlFlowException;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.AtomicNotNullLazyValue;
import com.intellij.openapi.util.LowMemoryWatcher;
import com.intellij.openapi.util.NotNullFactory;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.TIntHashSet;

import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicReference;

import org.jetbrains.annotations.NotNull;

public class JSControlFlowService implements Disposable {

  @NotNull
  public static JSControlFlowService getService(@NotNull Project project) {
    final JSControlFlowService service = ServiceManager.getService(project, JSControlFlowService.class);
    // When no service is registered for the project, a new instance is returned that registers no
    // low-memory listener; its cache lives only as long as the caller keeps it.
    return service == null ? new JSControlFlowService(true) : service;
  }

  private final @NotNull
  AtomicReference<ConcurrentMap<JSElement, JSControlFlow>> myControlFlows =
    new AtomicReference<>(ContainerUtil.createConcurrentWeakKeySoftValueMap());

  public JSControlFlowService() {
    this(false);
  }

  private JSControlFlowService(boolean dummy) {
    if (!dummy) {
      // Registers dispose as a low-memory callback, with this service as parent disposable, so the
      // cache is emptied under memory pressure.
      LowMemoryWatcher.register(this::dispose, this);
    }
  }

  @NotNull
  public JSControlFlow getControlFlow(@NotNull JSElement scope) {
    // Callers must hold read access, because building a flow reads the PSI.
    ApplicationManager.getApplication().assertReadAccessAllowed();
    if (scope instanceof JSEmbeddedContent && !(scope instanceof JSTagEmbeddedContent)) {
      return EMPTY; // of embedded content, only tag content gets a flow
    }

    ConcurrentMap<JSElement, JSControlFlow> map = myControlFlows.get();
    JSControlFlow result = map.get(scope);
    if (result != null) return result;
    try {
      ControlFlow flow = JSDialectSpecificHandlersFactory.forElement(scope).getControlFlow(scope);
      result = new JSControlFlow(flow);
    } catch (Exception ex) {
      // ControlFlowException instances are rethrown instead of logged. Any other failure is logged
      // with the scope text and cached as EMPTY, so a broken scope is not rebuilt on every call.
      if (ex instanceof ControlFlowException) {
        throw ex;
      }
      LOGGER.error(ex.getMessage(), ex, scope.getText());
      result = EMPTY;
    }

    // If another thread stored a flow for this scope first, that flow stays in the map, but this
    // call still returns its own result.
    map.putIfAbsent(scope, result);
    return result;
  }

  public void resetFlow(@NotNull JSElement scope) {
    ConcurrentMap<JSElement, JSControlFlow> map = myControlFlows.get();
    // The next getControlFlow call for this scope builds the flow again.
    map.remove(scope);
  }

  @Override
  public void dispose() {
    ConcurrentMap<JSElement, JSControlFlow> flowMap = myControlFlows.get();
    // The map is replaced only if no concurrent dispose already swapped it, so two racing calls do
    // not both discard a fresh map.
    myControlFlows.compareAndSet(flowMap, ContainerUtil.createConcurrentWeakKeySoftValueMap());
  }


  private static final Logger LOGGER = Logger.getInstance(JSControlFlowService.class);

  public static boolean isControlFlowScope(@NotNull PsiElement currentElement) {
    return currentElement instanceof JSExecutionScope;
  }

  @NotNull
  private static TIntHashSet getCFUnreachableInstructions(@NotNull ControlFlow flow) {
    Instruction[] instructions = flow.getInstructions();
    // 0 - start, 1 - end of flow
    if (instructions.length <= 2) {
      // if there no instructions in between then all are reachable
      return new TIntHashSet();
    }

    TIntHashSet reachable = new TIntHashSet();
    // Walks the flow from instruction 0 and records the number of every instruction it reaches;
    // returning NEXT keeps the walk going.
    ControlFlowUtil.iterate(0, instructions, instruction -> {
      reachable.add(instruction.num());
      return ControlFlowUtil.Operation.NEXT;
    }, false);

    // Every instruction was reached, so the index scan below is skipped.
    if (reachable.size() == instructions.length) {
      return new TIntHashSet();
    }

    TIntHashSet result = new TIntHashSet();
    // Assumes instruction numbers match array indices. For example, with 5 instructions of which
    // {0,1,2,4} are reached, the result is {3}.
    for (int i = 0; i < instructions.length; i++) {
      if (!reachable.contains(i)) {
        result.add(i);
      }
    }
    return result;


  }

  /**
   * Has no instructions, so its unreachable set is empty: length 0 takes the early return.
   */
  public static final JSControlFlow EMPTY = new JSControlFlow(new ControlFlowImpl(Instruction.EMPTY_ARRAY));

  public static final class JSControlFlow implements ControlFlow {
    @NotNull
    private final ControlFlow myFlow;
    /**
     * Computed on the first isCFUnreachable call and reused after that.
     */
    private final AtomicNotNullLazyValue<TIntHashSet> myUnreachable = AtomicNotNullLazyValue.createValue(new NotNullFactory<TIntHashSet>() {
      @NotNull
      @Override
      public TIntHashSet create() {
        return getCFUnreachableInstructions(myFlow);
      }
    });

    public JSControlFlow(@NotNull ControlFlow flow) {
      myFlow = flow;
    }

    @NotNull
    @Override
    public Instruction[] getInstructions() {
      return myFlow.getInstructions();
    }

    public boolean isCFUnreachable(@NotNull Instruction instruction) {
      // Checks only the instruction's number against this flow's set, so an instruction from
      // another flow is judged by its number alone.
      return myUnreachable.getValue().contains(instruction.num());
    }
  }
}
