// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.filters;

/** A file position found in a console line, and where in the line it stands. */
public class FileHyperlinkRawData {
  private final String filePath;
  private final int documentLine;
  private final int documentColumn;
  private final int hyperlinkStartInd;
  private final int hyperlinkEndInd;

  public FileHyperlinkRawData(String filePath, int documentLine, int documentColumn, int hyperlinkStartInd, int hyperlinkEndInd) {
    this.filePath = filePath;
    this.documentLine = documentLine;
    this.documentColumn = documentColumn;
    this.hyperlinkStartInd = hyperlinkStartInd;
    this.hyperlinkEndInd = hyperlinkEndInd;
  }

  public String getFilePath() {
    return filePath;
  }

  public int getDocumentLine() {
    return documentLine;
  }

  public int getDocumentColumn() {
    return documentColumn;
  }

  public int getHyperlinkStartInd() {
    return hyperlinkStartInd;
  }

  public int getHyperlinkEndInd() {
    return hyperlinkEndInd;
  }
}
