package com.intellij.database.remote.dbimport;

import java.io.Serializable;

/** A record of an import that failed: the line it came from (from 0; its message numbers it from 1, as the file's) and why; records sort by their line. */
public class ErrorRecord implements Serializable, Comparable<ErrorRecord> {
  private final String myMessage;
  private final long myLine;

  public ErrorRecord(Exception error, long line) {
    this("line " + (line + 1) + ": " + error.getMessage(), line);
  }

  public ErrorRecord(String message, long line) {
    myMessage = message;
    myLine = line;
  }

  public String getMessage() {
    return myMessage;
  }

  public long getLine() {
    return myLine;
  }

  @Override
  public int compareTo(ErrorRecord o) {
    return Long.compare(myLine, o.myLine);
  }
}
