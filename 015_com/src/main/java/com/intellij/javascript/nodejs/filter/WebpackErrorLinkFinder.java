/*
 * Recognizes compiler and bundler error lines in console output and turns them into file hyperlink
 * data. `find` is stateless and only tries the fixed pattern list. `findWithState` handles
 * multi-line reports: a "Failed to compile." line starts a chain of `WebpackErrorFilterState`
 * objects, each linked to the previous one. Each later line is either an indented "Line N:M" entry
 * tied to the path remembered in the chain, or a new path line. The chain ends when `prevState` is
 * null or a "Compiled successfully!" line arrives, and then the method returns null.
 */
package com.intellij.javascript.nodejs.filter;

import com.intellij.execution.filters.FileHyperlinkRawData;
import com.intellij.execution.filters.FileHyperlinkRawDataFinder;
import com.intellij.execution.filters.PatternBasedFileHyperlinkRawDataFinder;
import com.intellij.execution.filters.PatternHyperlinkFormat;
import com.intellij.execution.filters.PatternHyperlinkPart;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.LineSeparator;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WebpackErrorLinkFinder implements FileHyperlinkRawDataFinder {

  private static final PatternBasedFileHyperlinkRawDataFinder PATTERN_FINDER = new PatternBasedFileHyperlinkRawDataFinder(
    new PatternHyperlinkFormat(Pattern.compile("^\\s*(?:\\[tsl] )?ERROR in (?:\\[default] )?((.+?)\\((\\d+),(\\d+)\\))\\s*$"),
                               false, false,
                               PatternHyperlinkPart.HYPERLINK, PatternHyperlinkPart.PATH, PatternHyperlinkPart.LINE,
                               PatternHyperlinkPart.COLUMN),
    new PatternHyperlinkFormat(Pattern.compile("^\\s*TypeScript error in ((.+?)\\((\\d+),(\\d+)\\)):\\s*$"),
                               false, false,
                               PatternHyperlinkPart.HYPERLINK, PatternHyperlinkPart.PATH, PatternHyperlinkPart.LINE,
                               PatternHyperlinkPart.COLUMN),
    new PatternHyperlinkFormat(Pattern.compile("^\\s*\\[at-loader] (.+?):(\\d+):(\\d+)\\s*$"), false, false,
                               PatternHyperlinkPart.PATH, PatternHyperlinkPart.LINE, PatternHyperlinkPart.COLUMN),
    new PatternHyperlinkFormat(Pattern.compile("^\\s*ERROR: (.+?):(\\d+):(\\d+) - .*$"), false, false,
                               PatternHyperlinkPart.PATH, PatternHyperlinkPart.LINE, PatternHyperlinkPart.COLUMN),
    new PatternHyperlinkFormat(Pattern.compile("^\\s*ERROR in (?:\\[default] )?(.+?):(\\d+):(\\d+)(?:\\s*| - error.*)$"), false, false,
                               PatternHyperlinkPart.PATH, PatternHyperlinkPart.LINE, PatternHyperlinkPart.COLUMN),
    new PatternHyperlinkFormat(Pattern.compile("^\\s*ERROR at ((.+?)\\((\\d+),(\\d+)\\)): .*$"), false, false,
                               PatternHyperlinkPart.HYPERLINK, PatternHyperlinkPart.PATH, PatternHyperlinkPart.LINE,
                               PatternHyperlinkPart.COLUMN),
    // e.g.:
    //
    // truncated.ts:7:22 - error TS2345: Argument of type 'boolean' is not assignable to parameter of type 'number'.
    new PatternHyperlinkFormat(Pattern.compile("^\\s*(.+?):(\\d+):(\\d+) - error .*$"), false, false,
                               PatternHyperlinkPart.PATH, PatternHyperlinkPart.LINE, PatternHyperlinkPart.COLUMN)
  );

  /**
   * Both markers are compared by `equalsIgnoringLineSeparator`, so a trailing "\n" or "\r\n" still
   * matches.
   */
  private static final String FAILED_TO_COMPILE = "Failed to compile.";
  private static final String COMPILED_SUCCESSFULLY = "Compiled successfully!";

  // indented "Line N:M: ..." entries that belong to the file path printed on a preceding line
  private static final PatternBasedFileHyperlinkRawDataFinder LINE_FINDER = new PatternBasedFileHyperlinkRawDataFinder(
    new PatternHyperlinkFormat(Pattern.compile("^\\s+(Line( )(\\d+):(\\d+)): .*$"), false, false,
                               PatternHyperlinkPart.HYPERLINK, PatternHyperlinkPart.PATH, PatternHyperlinkPart.LINE,
                               PatternHyperlinkPart.COLUMN)
  );

  /**
   * Sees one line at a time, so the path-then-"Line N:M" reports are left to `findWithState`.
   */
  @Override
  public @NotNull List<FileHyperlinkRawData> find(@NotNull String line) {
    return PATTERN_FINDER.find(line);
  }

  /**
   * Returns null when no chain is active, meaning the caller should treat the line statelessly;
   * otherwise every returned state links back to `prevState`.
   */
  public @Nullable WebpackErrorFilterState findWithState(@NotNull String line,
                                                         @Nullable WebpackErrorFilterState prevState) {
    // Checked before anything else, so a new failure always restarts with no file path, even
    // inside an existing chain.
    if (equalsIgnoringLineSeparator(line, FAILED_TO_COMPILE)) {
      return new WebpackErrorFilterState(line, null, prevState, Collections.emptyList());
    }
    if (prevState != null && !equalsIgnoringLineSeparator(line, COMPILED_SUCCESSFULLY)) {
      String prevFilePath = prevState.getFilePath();
      // No path is remembered yet right after "Failed to compile.", so entries can only attach
      // once a path line has been seen.
      if (prevFilePath != null) {
        // line/column entries point into the file remembered in the previous state
        List<FileHyperlinkRawData> fileHyperlinkDataList = LINE_FINDER.find(line);
        // An empty result falls through; such indented lines fail the path heuristic below and end
        // at the last return.
        if (!fileHyperlinkDataList.isEmpty()) {
          return new WebpackErrorFilterState(line, prevState.getFilePath(), prevState,
                                             ContainerUtil.map(fileHyperlinkDataList,
                                                               data -> new FileHyperlinkRawData(prevFilePath,
                                                                                                data.getDocumentLine(),
                                                                                                data.getDocumentColumn(),
                                                                                                data.getHyperlinkStartInd(),
                                                                                                data.getHyperlinkEndInd())));
        }
      }
      // heuristic assumption: filepath starts at the beginning of non-error context string
      if (!line.isEmpty() && !StringUtil.startsWithWhitespace(line)) {
        // Trimming drops the trailing line separator. The link then spans the whole path with line
        // and column -1, for example "src/App.js\n" gives bounds 0 to 10.
        String filePath = StringUtil.trimTrailing(line);
        return new WebpackErrorFilterState(line, filePath, prevState,
                                           Collections.singletonList(new FileHyperlinkRawData(filePath, -1, -1, 0, filePath.length())));
      }
      // Carries the previous path forward so "Line N:M" entries after blank or indented lines
      // still resolve.
      return new WebpackErrorFilterState(line, prevState.getFilePath(), prevState, Collections.emptyList());
    }
    return null;
  }

  /**
   * The length check allows at most two extra characters, the length of "\r\n". For example,
   * "Failed to compile.\r\n" is 20 ≤ 18 + 2 and trims to the marker, while longer text sharing the
   * prefix is rejected.
   */
  private static boolean equalsIgnoringLineSeparator(@NotNull String line, @NotNull String pattern) {
    // line usually comes with a line separator
    return line.startsWith(pattern) && line.length() <= pattern.length() + LineSeparator.CRLF.getSeparatorString().length() &&
           line.trim().equals(pattern);
  }
}
