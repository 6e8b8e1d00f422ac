// Stand-in for the host platform: only what the parts call.
package com.jetbrains.nodeJs;

import com.intellij.execution.ExecutionException;
import com.intellij.xdebugger.XDebugSession;
import org.jetbrains.debugger.connection.VmConnection;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/** The debug process of a Node.js program, over its Chrome debugging protocol connection. */
public class NodeChromeDebugProcess {
  private final XDebugSession mySession;
  private final VmConnection<?> myConnection;
  private final List<InetSocketAddress> myChildProcesses = new ArrayList<>();

  public NodeChromeDebugProcess(XDebugSession session, VmConnection<?> connection) {
    mySession = session;
    myConnection = connection;
  }

  public XDebugSession getSession() {
    return mySession;
  }

  public VmConnection<?> getConnection() {
    return myConnection;
  }

  /** Attaches the debugger to a child process that listens at the address. */
  public void connectChildProcess(InetSocketAddress address) throws ExecutionException {
    myChildProcesses.add(address);
  }

  public List<InetSocketAddress> getChildProcesses() {
    return myChildProcesses;
  }
}
