// Stand-in for the host platform: only what the parts call.
package com.intellij.util.gist;

/** Gists are computed on each request here: nothing is stored between runs. */
public class GistManager {
  private static final GistManager instance = new GistManager();

  public static GistManager getInstance() {
    return instance;
  }

  public <Data> VirtualFileGist<Data> newVirtualFileGist(String id, int version, com.intellij.util.io.DataExternalizer<Data> externalizer,
                                                         VirtualFileGist.GistCalculator<Data> calculator) {
    return (project, file) -> calculator.calcData(project, file);
  }
}
