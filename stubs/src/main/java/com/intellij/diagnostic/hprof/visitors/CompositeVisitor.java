// Stand-in for the host platform: only what the parts call.
package com.intellij.diagnostic.hprof.visitors;

import com.intellij.diagnostic.hprof.parser.*;

import java.nio.ByteBuffer;

/**
 * Several visitors in one pass: each record type that any of them enables is read, and every record read goes to all
 * of them, in their order (an instance's or array's bytes each from its start).
 */
public class CompositeVisitor extends HProfVisitor {
  private final HProfVisitor[] visitors;

  public CompositeVisitor(HProfVisitor... visitors) { this.visitors = visitors; }

  @Override
  public void preVisit() {
    disableAll();
    for (HProfVisitor visitor : visitors) {
      visitor.setContext(getVisitorContext());
      visitor.preVisit();
      for (RecordType type : RecordType.values()) if (visitor.isEnabled(type)) enable(type);
      for (HeapDumpRecordType type : HeapDumpRecordType.values()) if (visitor.isEnabled(type)) enable(type);
    }
  }

  @Override
  public void postVisit() { for (HProfVisitor v : visitors) v.postVisit(); }

  @Override
  public void visitStringInUTF8(long id, String s) { for (HProfVisitor v : visitors) v.visitStringInUTF8(id, s); }

  @Override
  public void visitLoadClass(long classSerialNumber, long classObjectId, long stackSerialNumber, long classNameStringId) {
    for (HProfVisitor v : visitors) v.visitLoadClass(classSerialNumber, classObjectId, stackSerialNumber, classNameStringId);
  }

  @Override
  public void visitStackFrame(long stackFrameId, long methodNameStringId, long methodSignatureStringId,
                              long sourceFilenameStringId, long classSerialNumber, int lineNumber) {
    for (HProfVisitor v : visitors) {
      v.visitStackFrame(stackFrameId, methodNameStringId, methodSignatureStringId, sourceFilenameStringId, classSerialNumber, lineNumber);
    }
  }

  @Override
  public void visitStackTrace(long stackTraceSerialNumber, long threadSerialNumber, int numberOfFrames, long[] stackFrameIds) {
    for (HProfVisitor v : visitors) v.visitStackTrace(stackTraceSerialNumber, threadSerialNumber, numberOfFrames, stackFrameIds);
  }

  @Override
  public void visitRootUnknown(long objectId) { for (HProfVisitor v : visitors) v.visitRootUnknown(objectId); }

  @Override
  public void visitRootGlobalJNI(long objectId, long jniGlobalRefId) {
    for (HProfVisitor v : visitors) v.visitRootGlobalJNI(objectId, jniGlobalRefId);
  }

  @Override
  public void visitRootLocalJNI(long objectId, long threadSerialNumber, long frameNumber) {
    for (HProfVisitor v : visitors) v.visitRootLocalJNI(objectId, threadSerialNumber, frameNumber);
  }

  @Override
  public void visitRootJavaFrame(long objectId, long threadSerialNumber, long frameNumber) {
    for (HProfVisitor v : visitors) v.visitRootJavaFrame(objectId, threadSerialNumber, frameNumber);
  }

  @Override
  public void visitRootNativeStack(long objectId, long threadSerialNumber) {
    for (HProfVisitor v : visitors) v.visitRootNativeStack(objectId, threadSerialNumber);
  }

  @Override
  public void visitRootStickyClass(long objectId) { for (HProfVisitor v : visitors) v.visitRootStickyClass(objectId); }

  @Override
  public void visitRootThreadBlock(long objectId, long threadSerialNumber) {
    for (HProfVisitor v : visitors) v.visitRootThreadBlock(objectId, threadSerialNumber);
  }

  @Override
  public void visitRootMonitorUsed(long objectId) { for (HProfVisitor v : visitors) v.visitRootMonitorUsed(objectId); }

  @Override
  public void visitRootThreadObject(long objectId, long threadSerialNumber, long stackTraceSerialNumber) {
    for (HProfVisitor v : visitors) v.visitRootThreadObject(objectId, threadSerialNumber, stackTraceSerialNumber);
  }

  @Override
  public void visitClassDump(long classId, long stackTraceSerialNumber, long superClassId, long classloaderClassId,
                             long instanceSize, ConstantPoolEntry[] constants, StaticFieldEntry[] staticFields,
                             InstanceFieldEntry[] instanceFields) {
    for (HProfVisitor v : visitors) {
      v.visitClassDump(classId, stackTraceSerialNumber, superClassId, classloaderClassId, instanceSize, constants, staticFields, instanceFields);
    }
  }

  @Override
  public void visitInstanceDump(long objectId, long stackTraceSerialNumber, long classObjectId, ByteBuffer bytes) {
    for (HProfVisitor v : visitors) v.visitInstanceDump(objectId, stackTraceSerialNumber, classObjectId, bytes.duplicate());
  }

  @Override
  public void visitObjectArrayDump(long arrayObjectId, long stackTraceSerialNumber, long arrayClassObjectId, long[] objects) {
    for (HProfVisitor v : visitors) v.visitObjectArrayDump(arrayObjectId, stackTraceSerialNumber, arrayClassObjectId, objects);
  }

  @Override
  public void visitPrimitiveArrayDump(long arrayObjectId, long stackTraceSerialNumber, long numberOfElements, Type elementType,
                                      ByteBuffer primitiveArrayData) {
    for (HProfVisitor v : visitors) {
      v.visitPrimitiveArrayDump(arrayObjectId, stackTraceSerialNumber, numberOfElements, elementType, primitiveArrayData.duplicate());
    }
  }
}
