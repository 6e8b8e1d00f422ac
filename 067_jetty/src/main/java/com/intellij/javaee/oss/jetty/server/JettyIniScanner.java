package com.intellij.javaee.oss.jetty.server;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The start files of a working folder: start.ini and the ini files of start.d (by name). */
public final class JettyIniScanner {
  private JettyIniScanner() {
  }

  public static List<File> getIniFiles(String workDir) {
    List<File> result = new ArrayList<>();
    File defaultIni = JettyIniProcessor.getDefaultIniFile(workDir);
    if (defaultIni.isFile()) result.add(defaultIni);
    File[] startD = new File(workDir, "start.d").listFiles((dir, name) -> name.endsWith(".ini"));
    if (startD != null) {
      Arrays.sort(startD);
      result.addAll(Arrays.asList(startD));
    }
    return result;
  }
}
