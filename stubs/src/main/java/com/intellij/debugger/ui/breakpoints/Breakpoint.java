// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.ui.breakpoints;

import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.breakpoints.XBreakpoint;
import org.jetbrains.java.debugger.breakpoints.properties.JavaBreakpointProperties;

/** A breakpoint of the debugged process, for a breakpoint the user set. */
public abstract class Breakpoint<P extends JavaBreakpointProperties> {
  protected final Project myProject;
  protected final XBreakpoint myXBreakpoint;

  protected Breakpoint(Project project, XBreakpoint xBreakpoint) {
    myProject = project;
    myXBreakpoint = xBreakpoint;
  }

  public Project getProject() {
    return myProject;
  }

  public XBreakpoint getXBreakpoint() {
    return myXBreakpoint;
  }

  public P getProperties() {
    return null;
  }
}
