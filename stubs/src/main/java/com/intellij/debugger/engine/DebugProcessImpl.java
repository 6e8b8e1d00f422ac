// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.engine;

import com.intellij.debugger.engine.evaluation.EvaluateException;
import com.intellij.debugger.engine.requests.RequestManagerImpl;
import com.intellij.debugger.engine.evaluation.EvaluationContext;
import com.intellij.debugger.engine.events.SuspendContextCommandImpl;
import com.intellij.debugger.impl.DebuggerContextImpl;
import com.intellij.debugger.impl.DebuggerSession;
import com.intellij.openapi.project.Project;
import com.sun.jdi.ClassLoaderReference;
import com.sun.jdi.ClassType;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.Value;

import java.util.ArrayList;
import java.util.List;

/** A debugged program; the stand-in host debugs none, so no class or value is found in it. */
public class DebugProcessImpl extends com.intellij.openapi.util.UserDataHolderBase
  implements DebugProcess, com.intellij.openapi.util.UserDataHolderEx {
  private final RequestManagerImpl myRequestsManager = new RequestManagerImpl();
  private final DebuggerManagerThreadImpl myManagerThread = new DebuggerManagerThreadImpl();
  private final DebuggerSession mySession = new DebuggerSession();
  private final DebuggerContextImpl myDebuggerContext = new DebuggerContextImpl();
  private final List<DebugProcessListener> myListeners = new ArrayList<>();
  private final Project myProject;

  public DebugProcessImpl() {
    this(null);
  }

  public DebugProcessImpl(Project project) {
    myProject = project;
  }

  @Override
  public Project getProject() {
    return myProject;
  }

  @Override
  public void addDebugProcessListener(DebugProcessListener listener) {
    myListeners.add(listener);
  }

  public DebuggerSession getSession() {
    return mySession;
  }

  public DebuggerContextImpl getDebuggerContext() {
    return myDebuggerContext;
  }

  /** The debugger's view of the process; none without a debugger session. */
  public JavaDebugProcess getXdebugProcess() {
    return null;
  }

  public RequestManagerImpl getRequestsManager() {
    return myRequestsManager;
  }

  public DebuggerManagerThreadImpl getManagerThread() {
    return myManagerThread;
  }

  public ReferenceType findClass(EvaluationContext context, String className, ClassLoaderReference classLoader) throws EvaluateException {
    return null;
  }

  /**
   * Gives null without invoking anything, whereas the platform runs the method in the debugged
   * program and returns its result.
   */
  public Value invokeMethod(EvaluationContext context, ClassType classType, Method method, List<? extends Value> args) throws EvaluateException {
    return null;
  }

  /**
   * The flag is ignored here and the call falls through to the four-argument form, so it also
   * gives null.
   */
  public Value invokeMethod(EvaluationContext context, ClassType classType, Method method, List<? extends Value> args,
                            boolean internalEvaluate) throws EvaluateException {
    return invokeMethod(context, classType, method, args);
  }

  public Value invokeMethod(EvaluationContext context, ObjectReference objRef, Method method, List<? extends Value> args) throws EvaluateException {
    return null;
  }

  /**
   * The command made here resumes nothing when run, unlike the platform's, which resumes the
   * suspended program.
   */
  public SuspendContextCommandImpl createResumeCommand(SuspendContextImpl suspendContext) {
    return new SuspendContextCommandImpl(suspendContext);
  }
}
