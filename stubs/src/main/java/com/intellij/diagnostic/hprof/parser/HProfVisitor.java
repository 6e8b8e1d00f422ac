// Stand-in for the host platform: only what the parts call.
package com.intellij.diagnostic.hprof.parser;

import java.nio.ByteBuffer;
import java.util.EnumSet;

/**
 * A visitor of an hprof file's records: the parser calls the visit method of each record whose type the visitor
 * enabled (all are enabled until {@link #disableAll()}), between {@link #preVisit()} and {@link #postVisit()}.
 */
public abstract class HProfVisitor {
  private final EnumSet<RecordType> myRecordTypes = EnumSet.allOf(RecordType.class);
  private final EnumSet<HeapDumpRecordType> myHeapDumpRecordTypes = EnumSet.allOf(HeapDumpRecordType.class);
  private VisitContext myContext;

  public VisitContext getVisitorContext() { return myContext; }

  public void setContext(VisitContext context) { myContext = context; }

  /** The size of an object id in the file being read. */
  public int getSizeOfID() { return myContext.getIdSize(); }

  public void enable(RecordType type) { myRecordTypes.add(type); }

  public void enable(HeapDumpRecordType type) { myHeapDumpRecordTypes.add(type); }

  public void disable(RecordType type) { myRecordTypes.remove(type); }

  public void disable(HeapDumpRecordType type) { myHeapDumpRecordTypes.remove(type); }

  public void disableAll() {
    myRecordTypes.clear();
    myHeapDumpRecordTypes.clear();
  }

  public boolean isEnabled(RecordType type) { return myRecordTypes.contains(type); }

  public boolean isEnabled(HeapDumpRecordType type) { return myHeapDumpRecordTypes.contains(type); }

  public void preVisit() { }

  public void postVisit() { }

  public void visitStringInUTF8(long id, String s) { }

  public void visitLoadClass(long classSerialNumber, long classObjectId, long stackSerialNumber, long classNameStringId) { }

  public void visitStackFrame(long stackFrameId, long methodNameStringId, long methodSignatureStringId,
                              long sourceFilenameStringId, long classSerialNumber, int lineNumber) { }

  public void visitStackTrace(long stackTraceSerialNumber, long threadSerialNumber, int numberOfFrames, long[] stackFrameIds) { }

  public void visitRootUnknown(long objectId) { }

  public void visitRootGlobalJNI(long objectId, long jniGlobalRefId) { }

  public void visitRootLocalJNI(long objectId, long threadSerialNumber, long frameNumber) { }

  public void visitRootJavaFrame(long objectId, long threadSerialNumber, long frameNumber) { }

  public void visitRootNativeStack(long objectId, long threadSerialNumber) { }

  public void visitRootStickyClass(long objectId) { }

  public void visitRootThreadBlock(long objectId, long threadSerialNumber) { }

  public void visitRootMonitorUsed(long objectId) { }

  public void visitRootThreadObject(long objectId, long threadSerialNumber, long stackTraceSerialNumber) { }

  public void visitClassDump(long classId, long stackTraceSerialNumber, long superClassId, long classloaderClassId,
                             long instanceSize, ConstantPoolEntry[] constants, StaticFieldEntry[] staticFields,
                             InstanceFieldEntry[] instanceFields) { }

  public void visitInstanceDump(long objectId, long stackTraceSerialNumber, long classObjectId, ByteBuffer bytes) { }

  public void visitObjectArrayDump(long arrayObjectId, long stackTraceSerialNumber, long arrayClassObjectId, long[] objects) { }

  public void visitPrimitiveArrayDump(long arrayObjectId, long stackTraceSerialNumber, long numberOfElements, Type elementType,
                                      ByteBuffer primitiveArrayData) { }
}
