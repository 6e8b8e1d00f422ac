// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.deployment;

/** Paths inside deployed applications. */
public class DeploymentUtil {
  /** The path joined to the base with one '/' between them ("/a" and "b" give "/a/b"; "/" and "" give "/"). */
  public static String appendToPath(String basePath, String relativePath) {
    boolean baseEnds = basePath.endsWith("/");
    boolean relativeStarts = relativePath.startsWith("/");
    if (baseEnds && relativeStarts) return basePath + relativePath.substring(1);
    if (baseEnds || relativeStarts || relativePath.isEmpty()) return basePath + relativePath;
    return basePath + "/" + relativePath;
  }

  /** The paths that are not empty, joined with one '/' between each two ("" and "a.jar" give "a.jar"). */
  public static String concatPaths(String... paths) {
    String result = "";
    for (String path : paths) {
      if (path != null && !path.isEmpty()) result = result.isEmpty() ? path : appendToPath(result, path);
    }
    return result;
  }
}
