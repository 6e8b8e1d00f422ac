package com.selradex.dlv;

import com.selradex.dlv.protocol.DlvApi;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.frame.XValue;
import com.intellij.xdebugger.frame.XValueNode;
import com.intellij.xdebugger.impl.ui.tree.nodes.XValueNodeImpl;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;

import java.util.List;
import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A delve variable in the debugger's views: its name, its value, and the frame and goroutine it was read in. */
public class DlvXValue extends XValue {
  @NotNull private final String myName;
  @NotNull private final DlvDebugProcess myProcess;
  @Nullable private final DlvXValue myParent;
  @NotNull private final DlvApi.Variable myVariable;
  private final boolean myWatch;
  final int myFrameId;
  final long myGoroutineId;
  @Nullable private final Icon myIcon;

  private DlvXValue(@NotNull String name, @NotNull DlvDebugProcess process, @Nullable DlvXValue parent, @NotNull DlvApi.Variable variable,
                    boolean watch, int frameId, long goroutineId, @Nullable Icon icon) {
    myName = name;
    myProcess = process;
    myParent = parent;
    myVariable = variable;
    myWatch = watch;
    myFrameId = frameId;
    myGoroutineId = goroutineId;
    myIcon = icon;
  }

  @NotNull
  public static DlvXValue create(@NotNull String name, @NotNull DlvDebugProcess process, @Nullable DlvXValue parent,
                                 @NotNull DlvApi.Variable variable, boolean watch, int frameId, long goroutineId, @Nullable Icon icon) {
    return new DlvXValue(name, process, parent, variable, watch, frameId, goroutineId, icon);
  }

  /**
   * The result of a call evaluated by delve: its one return value, or a value that holds all of them, named after the
   * call.
   */
  @NotNull
  public static DlvXValue createCallResult(@NotNull String expression, @NotNull List<DlvApi.Variable> returnValues,
                                           @NotNull DlvDebugProcess process, int frameId, long goroutineId) {
    DlvApi.Variable result;
    if (returnValues.size() == 1) {
      result = returnValues.get(0);
    }
    else {
      result = new DlvApi.Variable();
      result.name = expression;
      result.children = returnValues.toArray(new DlvApi.Variable[0]);
      result.len = returnValues.size();
      result.type = "(" + StringUtil.join(returnValues, variable -> variable.type, ", ") + ")";
      result.value = "";
    }
    return new DlvXValue(expression, process, null, result, true, frameId, goroutineId, null);
  }

  /** The value that a node of the variables view shows, where it is a delve value. */
  @Nullable
  public static DlvXValue getNodeValue(@Nullable XValueNode node) {
    return node instanceof XValueNodeImpl ? ObjectUtils.tryCast(((XValueNodeImpl)node).getValueContainer(), DlvXValue.class) : null;
  }

  /** The expression that reads the variable again from its address, in delve's syntax: *(*"type")(address). */
  @NonNls
  @NotNull
  public static String evaluationExpression(@NotNull DlvApi.Variable variable) {
    return "*(*\"" + variable.type + "\")(" + variable.addr + ")";
  }

  @NotNull
  public String getName() {
    return myName;
  }

  @NotNull
  public DlvDebugProcess getProcess() {
    return myProcess;
  }

  @Nullable
  public DlvXValue getParent() {
    return myParent;
  }

  @NotNull
  public DlvApi.Variable getVariable() {
    return myVariable;
  }

  @NotNull
  public String getType() {
    return myVariable.type;
  }

  public boolean isWatch() {
    return myWatch;
  }

  @Nullable
  public Icon getIcon() {
    return myIcon;
  }

  @Nullable
  public Project getProject() {
    return myProcess.getSession().getProject();
  }
}
