// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.actions.runAnything;

/** Where a Run Anything command runs. */
public abstract class RunAnythingContext {
  /** A folder the user ran commands in before. */
  public static class RecentDirectoryContext extends RunAnythingContext {
    private final String myPath;

    public RecentDirectoryContext(String path) {
      myPath = path;
    }

    public String getPath() {
      return myPath;
    }
  }
}
