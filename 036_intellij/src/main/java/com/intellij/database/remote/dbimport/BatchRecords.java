package com.intellij.database.remote.dbimport;

import java.io.Serializable;
import java.util.List;

/** A batch of rows to import, each row its values; the rows' lines are counted from the batch's first. */
public class BatchRecords implements Serializable {
  private final List<Object[]> myRecords;
  private final long myFirstLine;
  private final int myCount;

  public BatchRecords(List<Object[]> records, long firstLine, int count) {
    myRecords = records;
    myFirstLine = firstLine;
    myCount = count;
  }

  public List<Object[]> getRecords() {
    return myRecords;
  }

  public int getLinesCount() {
    return myCount;
  }

  public boolean isEmpty() {
    return myCount == 0;
  }

  /** The source line of the row at the index. */
  public long getLineNumber(int index) {
    return myFirstLine + index;
  }

  /** The error record for the row at the index that failed with the error. */
  public ErrorRecord getErrorRecord(Exception error, int index) {
    return new ErrorRecord(error, getLineNumber(index));
  }
}
