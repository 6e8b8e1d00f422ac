// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.agent.impl.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The files of an agent's libraries, each once, in order. */
public class UrlCollector {
  public List<File> collectFiles(List<File> libraries) {
    List<File> result = new ArrayList<>();
    for (File library : libraries) {
      if (!result.contains(library)) result.add(library);
    }
    return result;
  }
}
