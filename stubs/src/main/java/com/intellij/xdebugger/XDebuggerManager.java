// Stand-in for the host platform: only what the parts call.
package com.intellij.xdebugger;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.openapi.project.Project;

/** Starts debugger sessions: a session is made, and the starter gives it its debug process. */
public class XDebuggerManager {
  public static final com.intellij.util.messages.Topic<XDebuggerManagerListener> TOPIC =
    com.intellij.util.messages.Topic.create("XDebuggerManager events", XDebuggerManagerListener.class);
  private XDebugSession myCurrentSession;

  public static XDebuggerManager getInstance(Project project) {
    // This stub ignores the project argument, where the platform gives the manager service of that
    // project.
    return host.Registry.service(XDebuggerManager.class);
  }

  public XDebugSession startSession(ExecutionEnvironment environment, XDebugProcessStarter starter) throws ExecutionException {
    return start(environment.getProject(), environment.getRunProfile() == null ? "" : environment.getRunProfile().getName(), environment,
                 starter);
  }

  public XDebugSession startSessionAndShowTab(String sessionName, RunContentDescriptor contentToReuse, XDebugProcessStarter starter)
    throws ExecutionException {
    return start(host.Registry.project(), sessionName, null, starter);
  }

  private XDebugSession start(Project project, String name, ExecutionEnvironment environment, XDebugProcessStarter starter)
    throws ExecutionException {
    com.intellij.xdebugger.impl.XDebugSessionImpl session = new com.intellij.xdebugger.impl.XDebugSessionImpl(environment, project, name);
    session.init(starter.start(session));
    myCurrentSession = session;
    return session;
  }

  public XDebugSession getCurrentSession() {
    return myCurrentSession;
  }

  public XDebugSession[] getDebugSessions() {
    // This stub keeps only the session started last, unlike the platform, which lists every
    // session.
    return myCurrentSession == null ? new XDebugSession[0] : new XDebugSession[]{myCurrentSession};
  }

  /** The session whose console is that one. */
  public XDebugSession getDebugSession(com.intellij.execution.ui.ExecutionConsole executionConsole) {
    return myCurrentSession != null && myCurrentSession.getConsoleView() == executionConsole ? myCurrentSession : null;
  }
}
