package com.intellij.javascript.nodejs.util;

import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import com.intellij.javascript.nodejs.interpreter.local.NodeJsLocalInterpreter;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.function.Supplier;

/**
 * A given package is itself; a name is the package of that name among the interpreter's global packages, else the one
 * whose script the executable of that name beside the interpreter links to, else, with a project, the first the
 * descriptor lists for it.
 */
public class DefaultNodePackageRefResolver implements NodePackageRefResolver {
  private final @Nullable Project myProject;
  private final @NotNull NodePackageDescriptor myDescriptor;
  private final @Nullable Supplier<? extends NodeJsInterpreter> myInterpreterSupplier;

  public DefaultNodePackageRefResolver(@Nullable Project project,
                                       @NotNull NodePackageDescriptor descriptor,
                                       @Nullable Supplier<? extends NodeJsInterpreter> interpreterSupplier) {
    myProject = project;
    myDescriptor = descriptor;
    myInterpreterSupplier = interpreterSupplier;
  }

  @Override
  public @Nullable NodePackage resolve(@NotNull NodePackageRef ref) {
    return resolve(ref, myInterpreterSupplier == null ? null : myInterpreterSupplier.get());
  }

  @Override
  public @Nullable NodePackage resolve(@NotNull NodePackageRef ref, @Nullable NodeJsInterpreter interpreter) {
    NodePackage constant = ref.getConstantPackage();
    if (constant != null) return constant;
    String name = ref.getReferenceName();
    if (name == null) return null;
    NodeJsLocalInterpreter local = NodeJsLocalInterpreter.tryCast(interpreter);
    if (local != null) {
      VirtualFile global = local.getGlobalNodeModulesVirtualDir();
      File dir = global != null ? new File(global.getPath(), name) : null;
      if (dir != null && new File(dir, "package.json").isFile()) return myDescriptor.createPackage(dir.getPath());
      // else the package whose script the executable of that name beside the interpreter links to (Debian's npm)
      File executable = new File(new File(local.getInterpreterSystemIndependentPath()).getParentFile(), name);
      try {
        for (File folder = executable.isFile() ? executable.toPath().toRealPath().toFile().getParentFile() : null; folder != null; folder = folder.getParentFile()) {
          if (new File(folder, "package.json").isFile()) {
            NodePackage pkg = myDescriptor.createPackage(folder.getPath());
            if (pkg.nameMatches(name)) return pkg;
            break;
          }
        }
      }
      catch (java.io.IOException ignored) {
      }
    }
    if (myProject != null && myDescriptor.getPackageNames().contains(name)) {
      for (NodePackage pkg : myDescriptor.listAvailable(myProject, interpreter, null)) {
        if (pkg.nameMatches(name)) return pkg;
      }
    }
    return null;
  }
}
