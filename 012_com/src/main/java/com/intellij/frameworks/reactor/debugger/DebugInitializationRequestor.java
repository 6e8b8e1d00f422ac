/*
 * A one-shot requestor that switches on Reactor debugging inside the debuggee when its request is
 * hit. On the event it deletes its own request and evaluates ClassLoader.getSystemClassLoader in
 * the suspended VM. Through that loader it then finds either the debug agent class, calling init
 * and then processExistingClasses, or the Hooks class, calling onOperatorDebug, depending on the
 * flag given at construction. Once a suspend context is present, the threads are resumed by a
 * command scheduled on the debugger manager thread, whether the calls succeed or throw an
 * EvaluateException. Filtering is limited to class exclusions for JDK and Reactor tools packages.
 */
package com.intellij.frameworks.reactor.debugger;

import com.intellij.debugger.InstanceFilter;
import com.intellij.debugger.engine.DebugProcessImpl;
import com.intellij.debugger.engine.DebuggerUtils;
import com.intellij.debugger.engine.SuspendContextImpl;
import com.intellij.debugger.engine.evaluation.EvaluateException;
import com.intellij.debugger.engine.evaluation.EvaluationContextImpl;
import com.intellij.debugger.engine.events.SuspendContextCommandImpl;
import com.intellij.debugger.ui.breakpoints.FilteredRequestor;
import com.intellij.ui.classFilter.ClassFilter;
import com.sun.jdi.ClassLoaderReference;
import com.sun.jdi.ClassType;
import com.sun.jdi.Method;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.Value;
import com.sun.jdi.event.LocatableEvent;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DebugInitializationRequestor implements FilteredRequestor {
  private static final String REACTOR_DEBUG_AGENT = "reactor.tools.agent.ReactorDebugAgent";
  private static final String AGENT_INIT_METHOD = "init";
  private static final String AGENT_PROCESS_EXISTING_CLASSES_METHOD = "processExistingClasses";
  private static final String HOOKS = "reactor.core.publisher.Hooks";
  private static final String HOOKS_ON_OPERATOR_DEBUG_METHOD = "onOperatorDebug";
  private static final String CLASS_LOADER_CLASS = "java.lang.ClassLoader";
  private static final String GET_SYSTEM_CLASS_LOADER_METHOD = "getSystemClassLoader";

  /**
   * Class patterns whose events this requestor ignores, returned by getClassExclusionFilters while
   * isClassFiltersEnabled reports true.
   */
  private static final ClassFilter[] CLASS_EXCLUSION_FILTERS = new ClassFilter[]{
      new ClassFilter("java.*"),
      new ClassFilter("jdk.*"),
      new ClassFilter("sun.*"),
      new ClassFilter("reactor.tools.*")
  };

  private final DebugProcessImpl myProcess;
  /**
   * True selects the agent's init and processExistingClasses; false calls only
   * Hooks.onOperatorDebug.
   */
  private final boolean myUseAgent;

  public DebugInitializationRequestor(@NotNull DebugProcessImpl process, boolean useAgent) {
    myProcess = process;
    myUseAgent = useAgent;
  }

  @Override
  public boolean processLocatableEvent(@NotNull SuspendContextCommandImpl action, LocatableEvent event) {
    // The request is removed before any evaluation, so it is not left registered whether the calls
    // below succeed or throw.
    myProcess.getRequestsManager().deleteRequest(this);

    final SuspendContextImpl suspendContext = action.getSuspendContext();
    // Without a suspend context nothing can be evaluated, and there is nothing to resume, so this
    // returns false without scheduling a resume.
    if (suspendContext == null) {
      return false;
    }

    // Every invocation below runs in the current frame of the suspended thread through this one
    // context.
    final EvaluationContextImpl evaluationContext = new EvaluationContextImpl(suspendContext, suspendContext.getFrameProxy());

    try {
      ClassLoaderReference classLoader = getSystemClassLoader(evaluationContext);

      // The chosen call returns false when its class is not found as a ClassType through the
      // system loader, and true after all its methods ran. Either way the context is resumed and
      // that value is returned.
      return resumeAndReturn(myUseAgent
                             ? callAgent(evaluationContext, classLoader)
                             : callHooks(evaluationContext, classLoader), suspendContext);
    }
    catch (EvaluateException e) {
      // An EvaluateException from any lookup or invocation still resumes the VM and reports false.
      return resumeAndReturn(false, suspendContext);
    }
  }

  /**
   * Looks up java.lang.ClassLoader with a null loader, invokes its static getSystemClassLoader
   * with no arguments and casts the result. The reference is then used as the loader for finding
   * the Reactor classes.
   */
  private ClassLoaderReference getSystemClassLoader(EvaluationContextImpl evaluationContext) throws EvaluateException {
    ClassType classLoaderType = (ClassType)myProcess.findClass(evaluationContext, CLASS_LOADER_CLASS, null);
    Method getClassLoaderMethod = DebuggerUtils.findMethod(classLoaderType, GET_SYSTEM_CLASS_LOADER_METHOD, null);

    Value classLoaderValue = myProcess.invokeMethod(evaluationContext, classLoaderType, getClassLoaderMethod, Collections.emptyList());

    return (ClassLoaderReference)classLoaderValue;
  }

  private boolean callAgent(EvaluationContextImpl evaluationContext, ClassLoaderReference classLoader) throws EvaluateException {
    return callStaticMethods(evaluationContext, classLoader,
                             REACTOR_DEBUG_AGENT,
                             AGENT_INIT_METHOD, AGENT_PROCESS_EXISTING_CLASSES_METHOD);
  }

  private boolean callHooks(EvaluationContextImpl evaluationContext, ClassLoaderReference classLoader) throws EvaluateException {
    return callStaticMethods(evaluationContext, classLoader,
                             HOOKS,
                             HOOKS_ON_OPERATOR_DEBUG_METHOD);
  }

  /**
   * Finds className through the given loader. If the result is not a ClassType, including when
   * nothing is found, it returns false and invokes nothing. Otherwise it invokes each named static
   * method with no arguments in the given order, so the agent's init runs before
   * processExistingClasses. The first invocation that throws stops the rest.
   */
  private boolean callStaticMethods(EvaluationContextImpl evaluationContext,
                                    @Nullable ClassLoaderReference classLoaderReference,
                                    String className,
                                    String... methodsNames) throws EvaluateException {
    ReferenceType type = myProcess.findClass(evaluationContext, className, classLoaderReference);
    ClassType classInstance = type instanceof ClassType ? (ClassType)type : null;

    if (classInstance == null) {
      return false;
    }

    for (String methodName : methodsNames) {
      Method method = DebuggerUtils.findMethod(classInstance, methodName, null);
      myProcess.invokeMethod(evaluationContext, classInstance, method, Collections.emptyList());
    }

    return true;
  }

  /**
   * The resume is scheduled on the manager thread rather than done inline; a null context skips it
   * and only the value is returned.
   */
  private boolean resumeAndReturn(boolean returnValue, @Nullable SuspendContextImpl suspendContext) {
    if (suspendContext != null) {
      myProcess.getManagerThread().schedule(myProcess.createResumeCommand(suspendContext));
    }
    return returnValue;
  }

  @Override
  public String getSuspendPolicy() {
    // Every thread stays stopped while the calls above are evaluated, until resumeAndReturn
    // releases them.
    return "SuspendAll";
  }

  @Override
  public boolean isInstanceFiltersEnabled() {
    return false;
  }

  @Override
  public InstanceFilter[] getInstanceFilters() {
    return InstanceFilter.EMPTY_ARRAY;
  }

  @Override
  public boolean isCountFilterEnabled() {
    return false;
  }

  @Override
  public int getCountFilter() {
    return 0;
  }

  @Override
  public boolean isClassFiltersEnabled() {
    // The inclusion list is empty, so the only class patterns this requestor supplies are the
    // exclusions.
    return true;
  }

  @Override
  public ClassFilter[] getClassFilters() {
    return ClassFilter.EMPTY_ARRAY;
  }

  @Override
  public ClassFilter[] getClassExclusionFilters() {
    return CLASS_EXCLUSION_FILTERS;
  }
}
