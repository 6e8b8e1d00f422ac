// Stand-in for the host platform: only what the parts call.
package com.intellij.ide;

/** The projects opened lately and where the last new project was made. */
public class RecentProjectsManager {
  private static final RecentProjectsManager ourInstance = new RecentProjectsManagerBase();
  private String myLastProjectCreationLocation;

  public static RecentProjectsManager getInstance() {
    return ourInstance;
  }

  public String getLastProjectCreationLocation() {
    return myLastProjectCreationLocation;
  }

  public void setLastProjectCreationLocation(String lastProjectCreationLocation) {
    myLastProjectCreationLocation = lastProjectCreationLocation;
  }
}
