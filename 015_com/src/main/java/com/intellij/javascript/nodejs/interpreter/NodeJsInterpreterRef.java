/*
 * Immutable value object holding the name of a Node.js interpreter, with path separators
 * normalised to forward slashes. The special name "project" is an alias for whatever reference the
 * project's interpreter manager holds. resolve() follows that alias once, then
 * resolveResultWithoutAliases asks each available interpreter type in a fixed order to turn the
 * name into an interpreter. Equality and hashing use only the normalised name.
 */
package com.intellij.javascript.nodejs.interpreter;

import com.intellij.execution.ExecutionException;
import com.intellij.javascript.nodejs.interpreter.download.NodeJsDownloadableInterpreterType;
import com.intellij.javascript.nodejs.interpreter.local.NodeJsLocalInterpreter;
import com.intellij.javascript.nodejs.interpreter.local.NodeJsLocalInterpreterType;
import com.intellij.javascript.nodejs.interpreter.remote.NodeJsRemoteInterpreterType;
import com.intellij.javascript.nodejs.interpreter.wsl.WslNodeInterpreterType;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NodeJsInterpreterRef {
  @NonNls static final String PROJECT_LEVEL = "project";

  @NonNls
  private final String myReferenceName;

  private NodeJsInterpreterRef(@NotNull @NonNls String referenceName) {
    // Backslashes become forward slashes, so "C:\node\node.exe" is stored as "C:/node/node.exe".
    myReferenceName = FileUtil.toSystemIndependentName(referenceName);
  }

  private NodeJsInterpreterRef(@Nullable NodeJsInterpreter interpreter) {
    if (interpreter == null) {
      // A null interpreter gives an empty name, which resolveResultWithoutAliases always resolves
      // to null.
      myReferenceName = "";
    } else {
      myReferenceName = FileUtil.toSystemIndependentName(interpreter.getReferenceName());
    }
  }

  @NotNull
  @NonNls
  public String getReferenceName() {
    return myReferenceName;
  }

  public boolean isProjectRef() {
    return PROJECT_LEVEL.equals(myReferenceName);
  }

  /**
   * True for any name other than the project alias or the node-from-PATH reference, including the
   * empty name.
   */
  public boolean isConstantRef() {
    return !PROJECT_LEVEL.equals(myReferenceName) && !NodeJsLocalInterpreterType.isNodeFromPathRef(this);
  }

  @Nullable
  public NodeJsInterpreter resolve(@NotNull Project project) {
    NodeInterpreterRefResolveResult result = resolveResult(project);
    return result != null ? result.getInterpreter() : null;
  }

  @Nullable
  NodeInterpreterRefResolveResult resolveResult(@NotNull Project project) {
    NodeJsInterpreterRef ref = this;
    // The alias is followed a single time. The manager's reference is then resolved without
    // further alias lookup.
    if (PROJECT_LEVEL.equals(myReferenceName)) {
      ref = NodeJsInterpreterManager.getInstance(project).getInterpreterRef();
    }
    return ref.resolveResultWithoutAliases(project);
  }

  @NotNull
  public NodeJsInterpreter resolveNotNull(@NotNull Project project) throws ExecutionException {
    final NodeJsInterpreter interpreter = resolve(project);
    if (interpreter != null) {
      return interpreter;
    }
    // Null from resolve() becomes a checked ExecutionException with a user-facing message.
    throw new ExecutionException(JavaScriptBundle.message("node.interpreter.unspecified_interpreter.dialog.message"));
  }

  @NotNull
  public NodeJsLocalInterpreter resolveAsLocal(@NotNull Project project) throws ExecutionException {
    NodeJsInterpreter interpreter = resolve(project);
    return NodeJsLocalInterpreter.cast(interpreter);
  }

  @Nullable
  NodeJsInterpreter resolveWithoutAliases(@NotNull Project project) {
    NodeInterpreterRefResolveResult result = resolveResultWithoutAliases(project);
    return result != null ? result.getInterpreter() : null;
  }

  @Nullable
  NodeInterpreterRefResolveResult resolveResultWithoutAliases(@Nullable Project project) {
    // An empty name resolves to nothing without asking any type.
    if (myReferenceName.isEmpty()) {
      return null;
    }
    NodeInterpreterRefResolveResult result = null;
    // Order matters: remote, then WSL, local and downloadable. The first available type whose
    // result carries an interpreter wins.
    for (NodeJsInterpreterType type : interpreterTypes()) {
      if (!type.isAvailable()) {
        continue;
      }
      NodeInterpreterRefResolveResult localResult = type.resolveReference(project, myReferenceName);
      if (localResult != null && localResult.getInterpreter() != null) {
        return localResult;
      }
      // A result with no interpreter is kept as a fallback; if several types return one, the last
      // wins. It is returned only when no type yields an interpreter.
      if (localResult != null) {
        result = localResult;
      }
    }
    return result;
  }

  /**
   * Builds a new array on each call.
   */
  private static NodeJsInterpreterType[] interpreterTypes() {
    return new NodeJsInterpreterType[]{NodeJsRemoteInterpreterType.getInstance(),
                                       WslNodeInterpreterType.getInstance(),
                                       NodeJsLocalInterpreterType.getInstance(),
                                       NodeJsDownloadableInterpreterType.getInstance()};
  }

  @NotNull
  public static NodeJsInterpreterRef createProjectRef() {
    return new NodeJsInterpreterRef(PROJECT_LEVEL);
  }

  @NotNull
  public static NodeJsInterpreterRef create(@Nullable @NonNls String referenceName) {
    // A null name becomes the project alias, so create((String) null) equals createProjectRef().
    return new NodeJsInterpreterRef(StringUtil.notNullize(referenceName, PROJECT_LEVEL));
  }

  @NotNull
  public static NodeJsInterpreterRef create(@Nullable NodeJsInterpreter interpreter) {
    return new NodeJsInterpreterRef(interpreter);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    NodeJsInterpreterRef ref = (NodeJsInterpreterRef)o;
    // Because names are normalised in the constructors, refs made from "a\b" and "a/b" are equal.
    return myReferenceName.equals(ref.myReferenceName);
  }

  @Override
  public int hashCode() {
    return myReferenceName.hashCode();
  }

  @Override
  public String toString() {
    return myReferenceName;
  }
}
