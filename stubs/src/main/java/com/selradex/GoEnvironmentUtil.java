// Stand-in for the host platform: only what the parts call.
package com.selradex;

public class GoEnvironmentUtil {
  /** The PATH variable's name in the environment (as written there, else "PATH") and its value with the path put first. */
  public static com.intellij.openapi.util.Couple<String> prependPathEntry(String path, java.util.Map<String, String> environment) {
    String name = environment.keySet().stream().filter(k -> k.equalsIgnoreCase("PATH")).findFirst().orElse("PATH");
    String old = environment.get(name);
    return com.intellij.openapi.util.Couple.of(name, old == null || old.isEmpty() ? path : path + java.io.File.pathSeparator + old);
  }

  /** The file name of a built binary: ".exe" is added for Windows. */
  public static String getBinaryFileNameForPath(String path, boolean isWindows) {
    return isWindows && !path.endsWith(".exe") ? path + ".exe" : path;
  }
}
