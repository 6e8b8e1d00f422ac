// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.ui.breakpoints;

import com.intellij.debugger.SourcePosition;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.breakpoints.XBreakpoint;
import org.jetbrains.java.debugger.breakpoints.properties.JavaBreakpointProperties;

/** A breakpoint at a source line. */
public class LineBreakpoint<P extends JavaBreakpointProperties> extends Breakpoint<P> {
  protected LineBreakpoint(Project project, XBreakpoint xBreakpoint) {
    super(project, xBreakpoint);
  }

  protected String getPackageName() {
    return null;
  }

  protected String getClassName() {
    return null;
  }

  /** The line of the user's breakpoint in its file; null where it has no position or the file is gone. */
  public SourcePosition getSourcePosition() {
    com.intellij.xdebugger.XSourcePosition position = myXBreakpoint == null ? null : myXBreakpoint.getSourcePosition();
    if (position == null || position.getFile() == null) return null;
    com.intellij.psi.PsiFile file = com.intellij.psi.PsiManager.getInstance(myProject).findFile(position.getFile());
    return file == null ? null : SourcePosition.createFromLine(file, position.getLine());
  }

  /** Sets the breakpoint up; it is handed back. */
  public Breakpoint<P> init() {
    return this;
  }
}
