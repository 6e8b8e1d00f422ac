// Stand-in for the host platform: only what the parts call.
package com.jetbrains.jdi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A class's source map (its SourceDebugExtension, JSR-045 SMAP): the strata it names and, per stratum, the source
 * file and line that a line of the class comes from.
 */
public class SDE {
  private final boolean valid;
  /**
   * Holds only the strata named by "*S" sections, in file order, whereas the JDK's SDE also lists
   * its base "Java" stratum in availableStrata.
   */
  private final List<String> strata = new ArrayList<>();
  private final Map<String, List<int[]>> lines = new HashMap<>();
  private final Map<String, Map<Integer, String>> files = new HashMap<>();

  public SDE(String sourceDebugExtension) {
    String[] text = sourceDebugExtension == null ? new String[0] : sourceDebugExtension.split("\r?\n");
    valid = text.length > 0 && text[0].trim().equals("SMAP");
    String stratum = null;
    String section = "";
    int fileId = 0;
    for (int i = 1; valid && i < text.length; i++) {
      String line = text[i].trim();
      if (line.startsWith("*S ")) {
        stratum = line.substring(3).trim();
        strata.add(stratum);
        lines.put(stratum, new ArrayList<>());
        files.put(stratum, new HashMap<>());
      }
      else if (line.startsWith("*")) {
        section = line;
      }
      else if (stratum != null && section.equals("*F") && !line.isEmpty()) {
        boolean withPath = line.startsWith("+");
        String[] idAndName = (withPath ? line.substring(1) : line).trim().split("\\s+", 2);
        String path = withPath && i + 1 < text.length ? text[++i].trim() : idAndName.length > 1 ? idAndName[1] : "";
        files.get(stratum).put(Integer.parseInt(idAndName[0]), path);
      }
      else if (stratum != null && section.equals("*L") && !line.isEmpty()) {
        // InputStartLine[#FileId][,RepeatCount]:OutputStartLine[,OutputIncrement]
        String[] inOut = line.split(":");
        String[] in = inOut[0].split(",");
        String[] startAndFile = in[0].split("#");
        if (startAndFile.length > 1) fileId = Integer.parseInt(startAndFile[1]);
        String[] out = inOut[1].split(",");
        lines.get(stratum).add(new int[]{Integer.parseInt(startAndFile[0]), fileId, in.length > 1 ? Integer.parseInt(in[1]) : 1,
          Integer.parseInt(out[0]), out.length > 1 ? Integer.parseInt(out[1]) : 1});
      }
    }
  }

  public boolean isValid() {
    return valid;
  }

  public List<String> availableStrata() {
    return strata;
  }

  /** The source line that the class's line {@code outputLine} comes from in the stratum, or null. */
  public LineAndSourcePath getLine(String stratum, int outputLine) {
    for (int[] entry : lines.getOrDefault(stratum, List.of())) {
      int offset = outputLine - entry[3];
      if (offset >= 0 && offset < entry[2] * entry[4]) {
        return new LineAndSourcePath(entry[0] + offset / entry[4], files.get(stratum).get(entry[1]));
      }
    }
    return null;
  }

  public static class LineAndSourcePath {
    public final int line;
    public final String sourcePath;

    public LineAndSourcePath(int line, String sourcePath) {
      this.line = line;
      this.sourcePath = sourcePath;
    }
  }
}
