package com.intellij.javascript.nodejs.interpreter;

import com.intellij.javascript.nodejs.interpreter.local.NodeJsLocalInterpreterType;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.util.containers.ContainerUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/** The project's Node.js interpreter (by default the one on PATH) and those listening for it to change. */
public class NodeJsInterpreterManager {
  private final Project myProject;
  private final List<NodeJsInterpreterChangeListener> myListeners = ContainerUtil.createLockFreeCopyOnWriteList();
  private volatile NodeJsInterpreterRef myInterpreterRef = NodeJsLocalInterpreterType.createNodeFromPathRef();

  public NodeJsInterpreterManager(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static NodeJsInterpreterManager getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, NodeJsInterpreterManager.class);
  }

  @NotNull
  public NodeJsInterpreterRef getInterpreterRef() {
    return myInterpreterRef;
  }

  /** The interpreter the project's reference resolves to; null where there is none. */
  @Nullable
  public NodeJsInterpreter getInterpreter() {
    return myInterpreterRef.resolve(myProject);
  }

  /** Keeps the reference and tells the listeners the interpreter it now resolves to. */
  public void setInterpreterRef(@NotNull NodeJsInterpreterRef interpreterRef) {
    if (interpreterRef.equals(myInterpreterRef)) return;
    myInterpreterRef = interpreterRef;
    NodeJsInterpreter interpreter = interpreterRef.resolve(myProject);
    for (NodeJsInterpreterChangeListener listener : myListeners) {
      listener.interpreterChanged(interpreter);
    }
  }

  /** Whether the project took its settings from the default project's; a project opened here never does. */
  public boolean isClonedFromDefaultProject() {
    return false;
  }

  public void addChangeListener(@NotNull NodeJsInterpreterChangeListener listener) {
    myListeners.add(listener);
  }
}
