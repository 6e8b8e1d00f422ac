// Stand-in for the host platform: only what the parts call.
package com.intellij.diagnostic.hprof.parser;

/** What a visitor may ask of the parse it takes part in: the file's id size and where the current heap dump record starts. */
public class VisitContext {
  int idSize;
  long currentHeapRecordOffset;

  public int getIdSize() { return idSize; }

  public long getCurrentHeapRecordOffset() { return currentHeapRecordOffset; }
}
