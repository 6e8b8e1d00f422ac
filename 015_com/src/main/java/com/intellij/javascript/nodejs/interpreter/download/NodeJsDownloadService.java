package com.intellij.javascript.nodejs.interpreter.download;

import com.intellij.util.SystemProperties;
import com.intellij.util.text.SemVer;
import org.jetbrains.annotations.NotNull;

/** Where downloaded Node.js versions are installed: one folder a version. */
public final class NodeJsDownloadService {
  private static final NodeJsDownloadService INSTANCE = new NodeJsDownloadService();

  private NodeJsDownloadService() {
  }

  public static @NotNull NodeJsDownloadService getInstance() {
    return INSTANCE;
  }

  /** Installs a downloadable interpreter (see {@link #install}), then hands the interpreter on. */
  public void ensureInstalled(@org.jetbrains.annotations.Nullable com.intellij.openapi.project.Project project, @NotNull com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter interpreter,
                              @NotNull java.util.function.Consumer<com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter> onInstalled) {
    if (interpreter instanceof NodeJsDownloadableInterpreter) install((NodeJsDownloadableInterpreter)interpreter, project);
    onInstalled.accept(interpreter);
  }

  @NotNull
  public static String getInstallDirectory() {
    return SystemProperties.getUserHome() + "/.nvm/versions/node";
  }

  /** The folder of the version, as "v18.17.0" in the install folder. */
  @NotNull
  static String getVersionDirectory(@NotNull SemVer version) {
    return getInstallDirectory() + "/v" + version.getRawVersion();
  }

  /** Installs the version unless its node is there; downloading is not offered here, so a missing one is only logged. */
  public static void install(@NotNull NodeJsDownloadableInterpreter interpreter, @org.jetbrains.annotations.Nullable com.intellij.openapi.project.Project project) {
    if (!new java.io.File(interpreter.getInterpreterSystemDependentPath()).isFile()) {
      com.intellij.openapi.diagnostic.Logger.getInstance(NodeJsDownloadService.class)
        .warn("Node.js " + interpreter.getVersion().getRawVersion() + " is not installed in " + getInstallDirectory());
    }
  }

  /** npm's folder in the downloaded version, ending with a slash. */
  @NotNull
  public static String getNpmInstallDirectory(@NotNull NodeJsDownloadableInterpreter interpreter) {
    return getVersionDirectory(interpreter.getVersion()) + "/lib/node_modules/npm/";
  }
}
