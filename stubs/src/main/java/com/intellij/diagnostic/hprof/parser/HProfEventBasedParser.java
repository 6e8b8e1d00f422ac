// Stand-in for the host platform: only what the parts call.
package com.intellij.diagnostic.hprof.parser;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;

/**
 * Reads an hprof file (header "JAVA PROFILE 1.0.x", then tagged records) and hands its records to a visitor.
 * A record that runs past the end of the file fails the read with an {@link EOFException}.
 */
public class HProfEventBasedParser implements AutoCloseable {
  private final HProfDataBuffer myBuffer;
  private final VisitContext myContext = new VisitContext();
  private final long myFirstRecordPosition;
  private final String myFormat;

  public HProfEventBasedParser(FileChannel channel) throws IOException {
    myBuffer = new HProfDataBuffer(channel);
    ByteArrayOutputStream header = new ByteArrayOutputStream();
    try {
      int b;
      while ((b = myBuffer.getUnsignedByte()) != 0) {
        header.write(b);
        if (header.size() > 64) throw new IOException("Not an hprof file: no header");
      }
      myFormat = header.toString(StandardCharsets.US_ASCII);
      if (!myFormat.startsWith("JAVA PROFILE 1.0")) throw new IOException("Not an hprof file: " + myFormat);
      int idSize = myBuffer.getInt();
      if (idSize != 1 && idSize != 2 && idSize != 4 && idSize != 8) throw new IOException("Unsupported id size: " + idSize);
      myBuffer.idSize = idSize;
      myContext.idSize = idSize;
      myBuffer.getLong(); // time stamp
    }
    catch (UncheckedIOException e) {
      throw e.getCause();
    }
    myFirstRecordPosition = myBuffer.position();
  }

  public String getFormat() { return myFormat; }

  public int getIdSize() { return myBuffer.getIdSize(); }

  public HProfDataBuffer getBuffer() { return myBuffer; }

  /** One pass over the file's records for the visitor. */
  public void accept(HProfVisitor visitor, String description) {
    visitor.setContext(myContext);
    visitor.preVisit();
    try {
      myBuffer.position(myFirstRecordPosition);
      long size = myBuffer.size();
      while (myBuffer.position() < size) {
        int tag = myBuffer.getUnsignedByte();
        myBuffer.getInt(); // time offset
        long length = myBuffer.getUnsignedInt();
        long start = myBuffer.position();
        long end = start + length;
        if (end > size) {
          throw new EOFException("The hprof file ends at " + size + ", within a record of " + length + " bytes at " + (start - 9));
        }
        RecordType type = RecordType.fromInt(tag);
        if (type == RecordType.HeapDump || type == RecordType.HeapDumpSegment) {
          while (myBuffer.position() < end) {
            myContext.currentHeapRecordOffset = myBuffer.position();
            acceptHeapDumpRecord(HeapDumpRecordType.fromInt(myBuffer.getUnsignedByte()), visitor);
          }
          if (myBuffer.position() != end) throw new IOException("A heap dump record runs past its segment at " + start);
        }
        else if (type != null && visitor.isEnabled(type)) {
          acceptRecord(type, length, visitor);
        }
        myBuffer.position(end);
      }
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    visitor.postVisit();
  }

  private void acceptRecord(RecordType type, long length, HProfVisitor visitor) {
    HProfDataBuffer b = myBuffer;
    switch (type) {
      case StringInUTF8: {
        long id = b.getId();
        byte[] bytes = new byte[(int)(length - b.getIdSize())];
        b.get(bytes);
        visitor.visitStringInUTF8(id, new String(bytes, StandardCharsets.UTF_8));
        break;
      }
      case LoadClass:
        visitor.visitLoadClass(b.getUnsignedInt(), b.getId(), b.getUnsignedInt(), b.getId());
        break;
      case StackFrame:
        visitor.visitStackFrame(b.getId(), b.getId(), b.getId(), b.getId(), b.getUnsignedInt(), b.getInt());
        break;
      case StackTrace: {
        long serial = b.getUnsignedInt();
        long threadSerial = b.getUnsignedInt();
        int count = b.getInt();
        long[] frames = new long[count];
        for (int i = 0; i < count; i++) frames[i] = b.getId();
        visitor.visitStackTrace(serial, threadSerial, count, frames);
        break;
      }
      default:
        break;
    }
  }

  /** Reads the body of a heap dump record whose tag was just read, and hands it to the visitor if it takes that type. */
  public void acceptHeapDumpRecord(HeapDumpRecordType type, HProfVisitor visitor) {
    if (visitor.getVisitorContext() == null) visitor.setContext(myContext);
    HProfDataBuffer b = myBuffer;
    int idSize = b.getIdSize();
    boolean enabled = visitor.isEnabled(type);
    switch (type) {
      case RootUnknown: {
        long id = b.getId();
        if (enabled) visitor.visitRootUnknown(id);
        break;
      }
      case RootGlobalJNI: {
        long id = b.getId();
        long ref = b.getId();
        if (enabled) visitor.visitRootGlobalJNI(id, ref);
        break;
      }
      case RootLocalJNI: {
        long id = b.getId();
        long thread = b.getUnsignedInt();
        long frame = b.getUnsignedInt();
        if (enabled) visitor.visitRootLocalJNI(id, thread, frame);
        break;
      }
      case RootJavaFrame: {
        long id = b.getId();
        long thread = b.getUnsignedInt();
        long frame = b.getUnsignedInt();
        if (enabled) visitor.visitRootJavaFrame(id, thread, frame);
        break;
      }
      case RootNativeStack: {
        long id = b.getId();
        long thread = b.getUnsignedInt();
        if (enabled) visitor.visitRootNativeStack(id, thread);
        break;
      }
      case RootStickyClass: {
        long id = b.getId();
        if (enabled) visitor.visitRootStickyClass(id);
        break;
      }
      case RootThreadBlock: {
        long id = b.getId();
        long thread = b.getUnsignedInt();
        if (enabled) visitor.visitRootThreadBlock(id, thread);
        break;
      }
      case RootMonitorUsed: {
        long id = b.getId();
        if (enabled) visitor.visitRootMonitorUsed(id);
        break;
      }
      case RootThreadObject: {
        long id = b.getId();
        long thread = b.getUnsignedInt();
        long trace = b.getUnsignedInt();
        if (enabled) visitor.visitRootThreadObject(id, thread, trace);
        break;
      }
      case ClassDump: {
        long classId = b.getId();
        long trace = b.getUnsignedInt();
        long superClassId = b.getId();
        long loaderId = b.getId();
        b.skip(4L * idSize); // signers, protection domain, two reserved
        long instanceSize = b.getUnsignedInt();
        int constantCount = b.getUnsignedShort();
        ConstantPoolEntry[] constants = new ConstantPoolEntry[constantCount];
        for (int i = 0; i < constantCount; i++) {
          int index = b.getUnsignedShort();
          Type t = Type.getType(b.getUnsignedByte());
          constants[i] = new ConstantPoolEntry(index, t, b.getValue(t));
        }
        int staticCount = b.getUnsignedShort();
        StaticFieldEntry[] statics = new StaticFieldEntry[staticCount];
        for (int i = 0; i < staticCount; i++) {
          long name = b.getId();
          Type t = Type.getType(b.getUnsignedByte());
          statics[i] = new StaticFieldEntry(name, t, b.getValue(t));
        }
        int fieldCount = b.getUnsignedShort();
        InstanceFieldEntry[] fields = new InstanceFieldEntry[fieldCount];
        for (int i = 0; i < fieldCount; i++) {
          long name = b.getId();
          fields[i] = new InstanceFieldEntry(name, Type.getType(b.getUnsignedByte()));
        }
        if (enabled) visitor.visitClassDump(classId, trace, superClassId, loaderId, instanceSize, constants, statics, fields);
        break;
      }
      case InstanceDump: {
        long id = b.getId();
        long trace = b.getUnsignedInt();
        long classId = b.getId();
        int count = b.getInt();
        if (enabled) visitor.visitInstanceDump(id, trace, classId, b.getByteBuffer(count));
        else b.skip(count);
        break;
      }
      case ObjectArrayDump: {
        long id = b.getId();
        long trace = b.getUnsignedInt();
        int count = b.getInt();
        long classId = b.getId();
        if (enabled) {
          long[] objects = new long[count];
          for (int i = 0; i < count; i++) objects[i] = b.getId();
          visitor.visitObjectArrayDump(id, trace, classId, objects);
        }
        else b.skip((long)count * idSize);
        break;
      }
      case PrimitiveArrayDump: {
        long id = b.getId();
        long trace = b.getUnsignedInt();
        int count = b.getInt();
        Type t = Type.getType(b.getUnsignedByte());
        if (enabled) visitor.visitPrimitiveArrayDump(id, trace, count, t, b.getByteBuffer(count * t.getSize()));
        else b.skip((long)count * t.getSize());
        break;
      }
    }
  }

  @Override
  public void close() { }
}
