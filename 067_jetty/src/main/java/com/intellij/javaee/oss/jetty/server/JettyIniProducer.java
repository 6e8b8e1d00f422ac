package com.intellij.javaee.oss.jetty.server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/** Produces the lines of a new start.ini: the old file's other lines kept, its config file lines as the subclass writes them. */
public class JettyIniProducer extends JettyIniProcessor {
  private final Set<String> myConfigFiles;
  private final List<String> myLines = new ArrayList<>();

  public JettyIniProducer(String workDir, Set<String> configFiles) {
    super(workDir);
    myConfigFiles = configFiles;
  }

  public Set<String> getConfigFiles() {
    return myConfigFiles;
  }

  protected void addIniLine(String line) {
    myLines.add(line);
  }

  @Override
  protected void processNonPathLine(String iniLine) {
    addIniLine(iniLine);
  }

  /** The produced lines (the file read anew on each call). */
  public Collection<String> getProducedIniLines() {
    myLines.clear();
    process();
    return new ArrayList<>(myLines);
  }
}
