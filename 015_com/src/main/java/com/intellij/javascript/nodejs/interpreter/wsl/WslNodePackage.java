/*
 * Represents a Node package inside WSL by its Linux path. It overrides NodePackage so the path is
 * neither converted nor checked against the Windows file system: it is returned as-is, always
 * reported valid, and has no version, error or bin file. Two static helpers build such packages,
 * one from a package reference resolved next to the interpreter, one from a path that looks like
 * an absolute Linux path on Windows.
 */
package com.intellij.javascript.nodejs.interpreter.wsl;

import com.intellij.javascript.nodejs.util.NodePackage;
import com.intellij.javascript.nodejs.util.NodePackageRef;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.util.text.SemVer;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WslNodePackage extends NodePackage {
  public WslNodePackage(@NotNull String wslPath) {
    super(wslPath);
  }

  @NotNull
  @Override
  public String getSystemDependentPath() {
    // Returns the forward-slash form, so the Linux path is kept as given.
    return super.getSystemIndependentPath();
  }

  @Nullable
  @Override
  public SemVer getVersion() {
    return null;
  }

  @NotNull
  @Override
  public String getPresentablePath() {
    return getSystemIndependentPath();
  }

  @Override
  public boolean isValid() {
    return true;
  }

  @Nullable
  @Override
  public String getErrorMessage(@NotNull String packageName) {
    return null;
  }

  @Nullable
  @Override
  public File findBinFile() {
    return null;
  }

  @Nullable
  public static WslNodePackage resolvePackageRefAsWsl(@NotNull WslNodeInterpreter interpreter, @NotNull NodePackageRef ref) {
    // Constant references are not resolved, so they give null.
    if (ref.isConstant()) {
      return null;
    }
    String name = ref.getReferenceName();
    if ("yarn".equals(name)) {
      // yarn is always mapped to this fixed path, whatever the interpreter.
      return new WslNodePackage("/usr/share/yarn");
    }
    // global packages live in <prefix>/lib/node_modules, where the interpreter is <prefix>/bin/node
    String path = interpreter.getWslInterpreterPath();
    int i = path.lastIndexOf('/');
    if (i >= 0) {
      // Example: "/usr/local/bin/node" drops "/bin/node" and gives
      // "/usr/local/lib/node_modules/<name>". A path with a single slash, such as "/node", gives
      // -1 here and then null.
      i = path.lastIndexOf('/', i - 1);
      if (i >= 0) {
        return new WslNodePackage(path.substring(0, i) + "/lib/node_modules/" + name);
      }
    }
    return null;
  }

  @Nullable
  public static WslNodePackage createIfWslPackagePath(@NotNull String path) {
    // must start with a single slash
    if (SystemInfo.isWindows && path.startsWith("/") && !path.startsWith("//")) {
      return new WslNodePackage(path);
    }
    // Off Windows, and for paths starting with "//" or not starting with "/", the result is null.
    return null;
  }
}
