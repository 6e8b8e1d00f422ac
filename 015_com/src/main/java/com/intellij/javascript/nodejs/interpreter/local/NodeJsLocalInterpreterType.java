/*
 * A single shared type resolves local reference names. The exact name "node" is looked up on PATH
 * at each resolve. Any other absolute path becomes an interpreter at that path, without checking
 * that a file is there. Any other name resolves to null, marking it as none of this type's. Adding
 * and editing both go through one file chooser, and editing opens it at the current executable
 * when that file is found.
 */
package com.intellij.javascript.nodejs.interpreter.local;

import com.intellij.javascript.nodejs.interpreter.NodeInterpreterRefResolveResult;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterRef;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterType;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;

/** Interpreters on this machine: "node" names the one on PATH, an absolute path names its executable. */
public final class NodeJsLocalInterpreterType extends NodeJsInterpreterType<NodeJsLocalInterpreter> {
  /**
   * Used both as the reference name and by isNodeFromPathRef, so the two always agree.
   */
  private static final String NODE_FROM_PATH = "node";
  private static final NodeJsLocalInterpreterType INSTANCE = new NodeJsLocalInterpreterType();

  @NotNull
  public static NodeJsLocalInterpreterType getInstance() {
    return INSTANCE;
  }

  @NotNull
  public static NodeJsInterpreterRef createNodeFromPathRef() {
    // This is the reference the project manager starts with.
    return NodeJsInterpreterRef.create(NODE_FROM_PATH);
  }

  public static boolean isNodeFromPathRef(@NotNull NodeJsInterpreterRef ref) {
    // Only the exact name matches; a full path such as "/usr/bin/node" is treated as an ordinary
    // path reference.
    return NODE_FROM_PATH.equals(ref.getReferenceName());
  }

  @Override
  public @NotNull String getName() {
    return "local";
  }

  /** The executable the user chooses. */
  @Override
  public @Nullable NodeJsLocalInterpreter showAddDialog(@NotNull Project project) {
    return choose(project, null);
  }

  /** Another executable the user chooses in place of this one. */
  @Override
  public @Nullable NodeJsLocalInterpreter edit(@NotNull Project project, @NotNull NodeJsLocalInterpreter interpreter) {
    // Where the executable is no longer there, findFileByPath gives null and the chooser opens
    // with nothing selected.
    return choose(project, LocalFileSystem.getInstance().findFileByPath(interpreter.getInterpreterSystemIndependentPath()));
  }

  private static @Nullable NodeJsLocalInterpreter choose(@NotNull Project project, @Nullable VirtualFile toSelect) {
    VirtualFile file = FileChooser.chooseFile(FileChooserDescriptorFactory.createSingleFileOrExecutableAppDescriptor(), project, toSelect);
    // The chosen file's path becomes the new interpreter's path; cancelling gives null.
    return file != null ? new NodeJsLocalInterpreter(file.getPath()) : null;
  }

  @Override
  @Nullable
  public NodeInterpreterRefResolveResult resolveReference(@Nullable Project project, @NotNull String referenceName) {
    // Looked up anew at each resolve, so the result follows what PATH currently holds.
    if (NODE_FROM_PATH.equals(referenceName)) {
      File file = NodeJsLocalInterpreterUtil.findInterpreterInPath();
      // A result holding null means the name is this type's but nothing was found, unlike
      // returning null, which means the name is not this type's.
      return new NodeInterpreterRefResolveResult(file != null ? new NodeJsLocalInterpreter(file.getAbsolutePath()) : null);
    }
    // Relative names other than "node" are left for other types; an absolute path is accepted even
    // if nothing exists there.
    return new File(referenceName).isAbsolute() ? new NodeInterpreterRefResolveResult(new NodeJsLocalInterpreter(referenceName)) : null;
  }
}
