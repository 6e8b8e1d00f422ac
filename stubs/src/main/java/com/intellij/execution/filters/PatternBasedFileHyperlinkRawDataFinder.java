// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.filters;

import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Finds a file position by the first format whose pattern matches the line: the path, the line and column (one-based in
 * the text, kept zero-based, -1 where absent) and the link's span (the HYPERLINK group,
 * else the path).
 */
public class PatternBasedFileHyperlinkRawDataFinder implements FileHyperlinkRawDataFinder {
  private final PatternHyperlinkFormat[] myFormats;

  public PatternBasedFileHyperlinkRawDataFinder(PatternHyperlinkFormat... formats) {
    myFormats = formats;
  }

  @Override
  public List<FileHyperlinkRawData> find(String line) {
    for (PatternHyperlinkFormat format : myFormats) {
      Matcher matcher = format.getPattern().matcher(line);
      if (!matcher.matches()) continue;
      String path = null;
      int documentLine = -1, column = -1, start = -1, end = -1;
      PatternHyperlinkPart[] parts = format.getParts();
      for (int i = 0; i < parts.length && i < matcher.groupCount(); i++) {
        String value = matcher.group(i + 1);
        if (value == null) continue;
        switch (parts[i]) {
          case HYPERLINK -> { start = matcher.start(i + 1); end = matcher.end(i + 1); }
          case PATH -> {
            path = value;
            if (start < 0) { start = matcher.start(i + 1); end = matcher.end(i + 1); }
          }
          case LINE -> documentLine = Integer.parseInt(value) - 1;
          case COLUMN -> column = Integer.parseInt(value) - 1;
        }
      }
      if (path == null) continue;
      return Collections.singletonList(new FileHyperlinkRawData(path, documentLine, column, start, end));
    }
    return Collections.emptyList();
  }
}
