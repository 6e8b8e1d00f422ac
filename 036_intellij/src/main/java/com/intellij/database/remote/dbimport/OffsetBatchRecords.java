package com.intellij.database.remote.dbimport;

import gnu.trove.TIntLongHashMap;

import java.util.List;

/** Rows read from a text: each row's source line and the offset of its start in the text are known. */
public class OffsetBatchRecords extends BatchRecords {
  private final TIntLongHashMap myLines;
  private final TIntLongHashMap myStartOffsets;
  private final double mySize;

  public OffsetBatchRecords(List<Object[]> records, TIntLongHashMap lines, TIntLongHashMap startOffsets, double size) {
    super(records, 0, records.size());
    myLines = lines;
    myStartOffsets = startOffsets;
    mySize = size;
  }

  /** How much of the input the batch covers. */
  public double getSize() {
    return mySize;
  }

  @Override
  public long getLineNumber(int index) {
    return myLines.get(index);
  }

  @Override
  public ErrorRecord getErrorRecord(Exception error, int index) {
    return new OffsetRecord(error, getLineNumber(index), myStartOffsets.get(index));
  }

  /** A failed row with where in the text it starts. */
  public static class OffsetRecord extends ErrorRecord {
    private final long myOffset;

    public OffsetRecord(Exception error, long line, long offset) {
      super(error, line);
      myOffset = offset;
    }

    public long getOffset() {
      return myOffset;
    }
  }
}
