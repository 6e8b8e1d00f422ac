// Stand-in for the host platform: only what the parts call.
package com.intellij.diagnostic.hprof.parser;

/** The top-level records of an hprof file, by tag. */
public enum RecordType {
  StringInUTF8(0x01),
  LoadClass(0x02),
  UnloadClass(0x03),
  StackFrame(0x04),
  StackTrace(0x05),
  AllocSites(0x06),
  HeapSummary(0x07),
  StartThread(0x0A),
  EndThread(0x0B),
  HeapDump(0x0C),
  CPUSamples(0x0D),
  ControlSettings(0x0E),
  HeapDumpSegment(0x1C),
  HeapDumpEnd(0x2C);

  private final int value;

  RecordType(int value) { this.value = value; }

  public int getValue() { return value; }

  /** null for a tag that no record type has. */
  public static RecordType fromInt(int value) {
    for (RecordType type : values()) {
      if (type.value == value) return type;
    }
    return null;
  }
}
