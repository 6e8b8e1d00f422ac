// Stand-in for the Go plug-in's own class, in its part: only what the parts call.
package com.selradex.util;

public class GoUtil {
  /** Whether the reference element could refer to the element at all; the stand-in takes any two elements. */
  public static boolean couldBeReferenceTo(com.intellij.psi.PsiElement definition, com.intellij.psi.PsiElement reference) {
    return definition != null && reference != null;
  }

  /** Computes the value, and logs the message made of the time it took when that is the threshold's milliseconds or more. */
  public static <T> T logExecTime(java.util.function.Supplier<T> computation, long thresholdMs, java.util.function.Function<Long, String> message) {
    long start = System.currentTimeMillis();
    T result = computation.get();
    long ms = System.currentTimeMillis() - start;
    if (ms >= thresholdMs) com.intellij.openapi.diagnostic.Logger.getInstance(GoUtil.class).info(message.apply(ms));
    return result;
  }

  /** A Go source file: one named *.go. */
  public static boolean isGoFile(CharSequence fileName) {
    return fileName.toString().endsWith(".go");
  }

  /** Files of the generics draft ("go2go" playground) end in ".go2". */
  public static boolean isGo2File(String fileName) {
    return fileName != null && fileName.endsWith(".go2");
  }

  public static String systemOS() {
    String os = System.getProperty("os.name", "").toLowerCase(java.util.Locale.ROOT);
    return os.startsWith("windows") ? "windows" : os.startsWith("mac") ? "darwin" : os.startsWith("freebsd") ? "freebsd" : "linux";
  }

  public static String systemArch() {
    String arch = System.getProperty("os.arch", "");
    return arch.equals("amd64") || arch.equals("x86_64") ? "amd64" : arch.equals("aarch64") ? "arm64" : arch.equals("x86") ? "386" : arch;
  }

  /** The module path that a go.mod file's "module" directive names, or null. */
  public static String getModuleName(com.intellij.openapi.vfs.VirtualFile goModFile) {
    try (java.io.InputStream in = goModFile.getInputStream()) {
      for (String line : new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).split("\n")) {
        String[] words = line.trim().split("\\s+");
        if (words.length >= 2 && words[0].equals("module")) return words[1].replace("\"", "");
      }
    }
    catch (java.io.IOException e) {
      return null;
    }
    return null;
  }

  public static boolean isDirectlyAccessible(com.intellij.psi.PsiFile file, com.intellij.psi.PsiFile context) {
    return true;
  }

  /** The module that holds the element's file. */
  public static com.intellij.openapi.module.Module module(com.intellij.psi.PsiElement element) {
    return element == null ? null : com.intellij.openapi.module.ModuleUtilCore.findModuleForPsiElement(element);
  }

  public static void cleanResolveCache(com.intellij.openapi.project.Project project) {
  }

  /** The import path of the package that holds the element. */
  public static String getImportPath(com.intellij.psi.PsiElement element, com.intellij.psi.PsiElement context) {
    com.intellij.psi.PsiFile file = element.getContainingFile();
    return file instanceof com.selradex.psi.GoFile ? ((com.selradex.psi.GoFile)file).getImportPath(false) : null;
  }

  /** Whether the file lies in the project's content; the stand-in's files all do. */
  public static boolean isInProject(com.intellij.psi.PsiFile file) {
    return file != null;
  }

  /** The scope an element's imports resolve in: its module with the GOPATH and the SDK; the stand-in's scope takes everything. */
  public static com.intellij.psi.search.GlobalSearchScope goPathResolveScope(com.intellij.psi.PsiElement context) {
    return com.intellij.psi.search.GlobalSearchScope.allScope(context.getProject());
  }

  /** The module's own files, without libraries: its content. */
  public static com.intellij.psi.search.GlobalSearchScope moduleScopeWithoutLibraries(com.intellij.openapi.project.Project project,
                                                                                      com.intellij.openapi.module.Module module) {
    return module == null ? com.intellij.psi.search.GlobalSearchScope.EMPTY_SCOPE : module.getModuleContentScope();
  }

  /** A module's Go files with its libraries and SDK; the stand-in's scope takes everything. */
  public static com.intellij.psi.search.GlobalSearchScope moduleScope(com.intellij.openapi.module.Module module) {
    return com.intellij.psi.search.GlobalSearchScope.allScope(module.getProject());
  }

  /** The scope an element is used in: every module that may import its package; the stand-in's scope takes everything. */
  public static com.intellij.psi.search.GlobalSearchScope goPathUseScope(com.intellij.psi.PsiElement element) {
    return com.intellij.psi.search.GlobalSearchScope.allScope(element.getProject());
  }

  /** The module that holds the file; a file alone names no project here, so none (callers check for null). */
  public static com.intellij.openapi.module.Module module(com.intellij.openapi.vfs.VirtualFile file) {
    return null;
  }

  /** The project's module that holds the file. */
  public static com.intellij.openapi.module.Module module(com.intellij.openapi.project.Project project, com.intellij.openapi.vfs.VirtualFile file) {
    return com.intellij.openapi.module.ModuleUtilCore.findModuleForFile(file, project);
  }

  /** The text cut to at most the length. */
  /** A file the go tool ignores: its name starts with "." or "_". */
  public static boolean fileToIgnore(CharSequence fileName) {
    return fileName.length() > 0 && (fileName.charAt(0) == '.' || fileName.charAt(0) == '_');
  }

  public static String limit(String s, int length) {
    return s == null || s.length() <= length ? s : s.substring(0, length);
  }

  /** Whether the file takes part in the module's build (its build constraints); the stand-in takes every file. */
  public static boolean matchedForModuleBuildTarget(com.intellij.psi.PsiFile file, com.intellij.openapi.module.Module module) {
    return true;
  }

  /** The Go plug-in's descriptor; the stand-in host installs no plug-in. */
  public static com.intellij.ide.plugins.IdeaPluginDescriptor getPlugin() {
    return null;
  }
}
