/*
 * Finds local Node.js executables by looking on the PATH and scanning the version folders of
 * several Node version managers and the download service's install directory.
 * findInterpreterInPath takes the first PATH hit that passes NODE_FILTER. Only if there is none
 * does it look in nvm, Homebrew and downloaded installs, and it returns a result only when exactly
 * one is found. detectAllLocalInterpreters gathers every candidate into one list: PATH hits first,
 * then each manager in a fixed order, then downloads, with no duplicate removal. Each
 * version-folder scan goes through one helper, which adds only existing, executable files to the
 * caller's list.
 */
package com.intellij.javascript.nodejs.interpreter.local;

import com.intellij.execution.configurations.PathEnvironmentVariableUtil;
import com.intellij.javascript.nodejs.interpreter.download.NodeJsDownloadService;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.EnvironmentUtil;
import com.intellij.util.SystemProperties;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.text.SemVer;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NodeJsLocalInterpreterUtil {
  private NodeJsLocalInterpreterUtil() {}

  /**
   * The binary name used for PATH lookups and folder scans; Windows needs the .exe suffix so the
   * names match there.
   */
  static final String NODE_INTERPRETER_BASE_NAME = SystemInfo.isWindows ? "node.exe" : "node";

  /**
   * Drops a PATH candidate whose absolute path contains "Microsoft HPC Pack" on Windows, or is
   * exactly /usr/sbin/node on Unix; every other path passes.
   */
  private static final FileFilter NODE_FILTER = pathname -> {
    if (SystemInfo.isWindows) {
      String path = pathname.getAbsolutePath();
      if (path.contains("Microsoft HPC Pack")) {
        return false;
      }
    }
    if (SystemInfo.isUnix) {
      String path = pathname.getAbsolutePath();
      if ("/usr/sbin/node".equals(path)) {
        return false;
      }
    }
    return true;
  };

  @Nullable
  public static File findInterpreterInPath() {
    // A filtered PATH hit wins outright, and the manager folders are not scanned at all in that
    // case.
    File interpreter = PathEnvironmentVariableUtil.findInPath(NODE_INTERPRETER_BASE_NAME, NODE_FILTER);
    if (interpreter != null) {
      return interpreter;
    }
    List<File> interpreters = new ArrayList<>();
    addInterpretersFromNvm(interpreters);
    addInterpretersFromHomeBrew(interpreters);
    addDownloadedInterpreters(interpreters);
    // Two or more candidates would make the choice ambiguous, so null is returned; zero candidates
    // also give null.
    if (interpreters.size() == 1) {
      return ContainerUtil.getFirstItem(interpreters);
    }
    return null;
  }

  @NotNull
  public static List<File> detectAllLocalInterpreters() {
    // Copied into a new list because the helpers below append to it in place.
    List<File> fromPath = PathEnvironmentVariableUtil.findAllExeFilesInPath(NODE_INTERPRETER_BASE_NAME, NODE_FILTER);
    List<File> interpreters = new ArrayList<>(fromPath);
    addInterpretersFromNvm(interpreters);
    addInterpretersFromHomeBrew(interpreters);
    addInterpretersFromNodist(interpreters);
    addInterpretersFromN(interpreters);
    addInterpretersFromAsdf(interpreters);
    addDownloadedInterpreters(interpreters);
    return interpreters;
  }

  private static void addDownloadedInterpreters(List<File> interpreters) {
    // Downloaded installs are accepted by being a directory, not by a version-like name, and are
    // expected to hold node under bin.
    addInterpretersFromVersionsDir(interpreters, new File(NodeJsDownloadService.getInstallDirectory()), true, File::isDirectory);
  }

  private static void addInterpretersFromNodist(@NotNull List<File> interpreters) {
    // Nodist is checked only on Windows, and only when NODIST_PREFIX names an absolute, existing
    // directory; its v and v-x64 folders hold node directly in each version folder, not under bin.
    if (SystemInfo.isWindows) {
      String nodistPrefix = EnvironmentUtil.getValue("NODIST_PREFIX");
      if (!StringUtil.isEmpty(nodistPrefix)) {
        File nodistPrefixDir = new File(nodistPrefix);
        if (nodistPrefixDir.isAbsolute() && nodistPrefixDir.isDirectory()) {
          addInterpretersFromVersionsDir(interpreters, new File(nodistPrefixDir, "v"), false);
          addInterpretersFromVersionsDir(interpreters, new File(nodistPrefixDir, "v-x64"), false);
        }
      }
    }
  }

  static void addInterpretersFromNvm(@NotNull List<File> interpreters) {
    File nvmVersionsNodeDir = findNvmVersionsNodeDir();
    if (nvmVersionsNodeDir != null) {
      addInterpretersFromVersionsDir(interpreters, nvmVersionsNodeDir, true);
    }
  }

  /**
   * Resolves <nvm dir>/versions/node, returning null when the nvm dir is unknown or relative, or
   * when that folder does not exist.
   */
  @Nullable
  static File findNvmVersionsNodeDir() {
    String nvmDirPath = getNvmDirPath();
    if (nvmDirPath == null) return null;
    File nvmDir = new File(nvmDirPath);
    if (!nvmDir.isAbsolute()) return null;
    File result = new File(nvmDir, "versions" + File.separator + "node");
    return result.isDirectory() ? result : null;
  }

  @Nullable
  private static String getNvmDirPath() {
    String nvmDirPath = EnvironmentUtil.getValue("NVM_DIR");
    // On Unix an unset or empty NVM_DIR falls back to ~/.nvm; elsewhere an empty value stays empty
    // and nullize turns it into null.
    if (SystemInfo.isUnix && StringUtil.isEmpty(nvmDirPath)) {
      nvmDirPath = SystemProperties.getUserHome() + "/.nvm";
    }
    return StringUtil.nullize(nvmDirPath);
  }

  private static void addInterpretersFromHomeBrew(@NotNull List<File> interpreters) {
    // Fixed Homebrew Cellar location; if the folder is absent, the helper returns without adding
    // anything.
    addInterpretersFromVersionsDir(interpreters, new File("/usr/local/Cellar/node"), true);
  }

  private static void addInterpretersFromVersionsDir(@NotNull List<File> interpreters,
                                                     @NotNull File versionsDir,
                                                     boolean interpreterInsideBinDir) {
    // Default filter: a subfolder counts as a version only if its name parses as a SemVer after
    // one leading v is stripped, so v18.17.0 is scanned and a folder named lib is not.
    addInterpretersFromVersionsDir(interpreters, versionsDir, interpreterInsideBinDir, dir -> parseSemVer(dir.getName()) != null);
  }

  private static void addInterpretersFromVersionsDir(@NotNull List<File> interpreters,
                                                     @NotNull File versionsDir,
                                                     boolean interpreterInsideBinDir,
                                                     Function<File, Boolean> isNode) {
    if (!versionsDir.isDirectory()) {
      return;
    }
    // listFiles can still return null, for example on an I/O error, so this guard is needed
    // despite the isDirectory check.
    File[] dirs = versionsDir.listFiles();
    if (dirs == null) {
      return;
    }
    for (File dir : dirs) {
      if (isNode.apply(dir)) {
        String relativePath = interpreterInsideBinDir ? "bin" + File.separator + NODE_INTERPRETER_BASE_NAME : NODE_INTERPRETER_BASE_NAME;
        File interpreter = new File(dir, relativePath);
        // A version folder whose binary is missing or not executable is skipped silently.
        if (interpreter.isFile() && interpreter.canExecute()) {
          interpreters.add(interpreter);
        }
      }
    }
  }

  private static void addInterpretersFromN(@NotNull List<File> interpreters) {
    String nPrefix = EnvironmentUtil.getValue("N_PREFIX");
    if (StringUtil.isEmpty(nPrefix)) {
      // Without N_PREFIX, non-Unix systems are not scanned for n at all, while Unix falls back to
      // ~/n.
      if (!SystemInfo.isUnix) return;
      nPrefix = SystemProperties.getUserHome() + "/n";
    }
    File nPrefixDir = new File(nPrefix);
    if (nPrefixDir.isAbsolute() && nPrefixDir.isDirectory()) {
      // current "n" version
      File currentNode = new File(nPrefixDir, "bin" + File.separator + NODE_INTERPRETER_BASE_NAME);
      if (currentNode.isFile() && currentNode.canExecute()) {
        interpreters.add(currentNode);
      }
      // Scans both the node and the io version folders under the prefix, each expecting bin/node
      // inside every version.
      addInterpretersFromVersionsDir(interpreters, new File(nPrefixDir, "n/versions/node"), true);
      addInterpretersFromVersionsDir(interpreters, new File(nPrefixDir, "n/versions/io"), true);
    }
  }

  public static void addInterpretersFromAsdf(@NotNull List<File> interpreters) {
    String asdfDirPath = NodeAsdfUtil.getAsdfDirSystemIndependentPath();
    File asdfDir = StringUtil.isNotEmpty(asdfDirPath) ? new File(asdfDirPath) : null;
    if (asdfDir != null && asdfDir.isAbsolute() && asdfDir.isDirectory()) {
      // current "asdf" version
      File currentNode = new File(asdfDir, "shims" + File.separator + NODE_INTERPRETER_BASE_NAME);
      if (currentNode.isFile() && currentNode.canExecute()) {
        interpreters.add(currentNode);
      }
      addInterpretersFromVersionsDir(interpreters, new File(asdfDir, "installs/nodejs"), true);
    }
  }

  @Nullable
  private static SemVer parseSemVer(@NotNull String name) {
    // trimStart removes a single leading v, so "v16.3.0" parses as 16.3.0; names that are not
    // versions give null.
    return SemVer.parseFromText(StringUtil.trimStart(name, "v"));
  }
}
