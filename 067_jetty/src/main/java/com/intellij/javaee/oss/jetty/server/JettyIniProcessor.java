/*
 * Reads a start.ini-style file line by line, sorts each trimmed line into a kind and passes it to
 * a hook for that kind. The hooks do nothing here, so subclasses override the ones they need. The
 * order of the checks decides the kind.
 */
package com.intellij.javaee.oss.jetty.server;

import com.intellij.openapi.util.io.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class JettyIniProcessor {
  @NonNls private static final String START_INI_FILE = "start.ini";
  @NonNls private static final String OPTIONS_PARAM_PREFIX = "OPTIONS=";
  /**
   * Group 1 is greedy, so the name runs to the last '=': "a=b=c" gives name "a=b" and value "c".
   * Lines starting with '#' never match.
   */
  private static final Pattern PARAMETER_PATTERN = Pattern.compile("^([^#].*)=(.*)$");
  /**
   * Matches both "--module=jmx" and "# --module=jmx"; group 1 is "jmx" in both.
   */
  private static final Pattern MODULE_PATTERN = Pattern.compile("(?:#\\s*)?--module=(.+)");
  private final File myIniFile;

  public JettyIniProcessor(String workDir) {
    this(getDefaultIniFile(workDir));
  }

  @NotNull
  public static File getDefaultIniFile(@NotNull String workingDirectory) {
    return new File(workingDirectory, START_INI_FILE);
  }

  public JettyIniProcessor(File iniFile) {
    myIniFile = iniFile;
  }

  public File getIniFile() {
    return myIniFile;
  }

  /**
   * If the file cannot be read, the IOException is swallowed and no hook is called.
   */
  public void process() {
    try {
      final String iniContent = FileUtil.loadFile(myIniFile);
      // Trimming each line below also removes a trailing '\r' from CRLF files.
      final String[] iniLines = iniContent.split("\n");
      for (String iniLine : iniLines) {
        iniLine = iniLine.trim();
        final Matcher matcher = PARAMETER_PATTERN.matcher(iniLine);
        final Matcher moduleMatcher = MODULE_PATTERN.matcher(iniLine);
        // Module lines are tested first, so a commented-out module reaches processModuleLine with
        // isCommented true instead of the comment branch.
        if (moduleMatcher.matches()) {
          processModuleLine(moduleMatcher.group(1), iniLine.startsWith("#"));
        }
        else if (iniLine.isEmpty() || iniLine.startsWith("#") || iniLine.startsWith("-") || iniLine.startsWith(OPTIONS_PARAM_PREFIX)) {
          processNonPathLine(iniLine);
        }
        else if (matcher.matches()) {
          processNonPathLine(iniLine);
          processParameter(matcher.group(1), matcher.group(2));
        }
        else {
          // Any remaining line, such as "lib/ext/foo.jar", is treated as a path.
          processPathLine(iniLine);
        }
      }
    }
    catch (IOException ignored) {
    }
  }

  protected void processNonPathLine(String iniLine) { }

  protected void processParameter(String paramName, String value) {
  }

  protected void processPathLine(String path) {
  }

  protected void processModuleLine(String moduleName, boolean isCommented) { }
}
