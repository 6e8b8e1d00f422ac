// Stand-in for the host platform: only what the parts call.
package com.intellij.diagnostic.hprof.parser;

/** The sub-records of a heap dump (segment), by tag. */
public enum HeapDumpRecordType {
  RootUnknown(0xFF),
  RootGlobalJNI(0x01),
  RootLocalJNI(0x02),
  RootJavaFrame(0x03),
  RootNativeStack(0x04),
  RootStickyClass(0x05),
  RootThreadBlock(0x06),
  RootMonitorUsed(0x07),
  RootThreadObject(0x08),
  ClassDump(0x20),
  InstanceDump(0x21),
  ObjectArrayDump(0x22),
  PrimitiveArrayDump(0x23);

  private final int value;

  HeapDumpRecordType(int value) { this.value = value; }

  public int getValue() { return value; }

  public static HeapDumpRecordType fromInt(int value) {
    for (HeapDumpRecordType type : values()) {
      if (type.value == value) return type;
    }
    throw new IllegalArgumentException("Unknown heap dump record tag: " + value);
  }
}
