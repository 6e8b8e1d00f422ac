// Stand-in for the host platform: only what the parts call.
package com.intellij.diagnostic.hprof.visitors;

import com.intellij.diagnostic.hprof.classstore.ThreadInfo;
import com.intellij.diagnostic.hprof.parser.HProfVisitor;
import com.intellij.diagnostic.hprof.parser.HeapDumpRecordType;
import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.List;

/** Collects the heap's GC roots: under each root object's id, why it is one. The first reason read for an object stays. */
public class CollectRootReasonsVisitor extends HProfVisitor {
  private final Long2ObjectMap<ThreadInfo> threadInfos;
  private final Long2ObjectOpenHashMap<RootReason> roots = new Long2ObjectOpenHashMap<>();

  public CollectRootReasonsVisitor(Long2ObjectMap<ThreadInfo> threadInfos) { this.threadInfos = threadInfos; }

  public Long2ObjectOpenHashMap<RootReason> getRoots() { return roots; }

  public static class RootReason {
    private final String description;

    public RootReason(String description) { this.description = description; }

    public String getDescription() { return description; }
  }

  @Override
  public void preVisit() {
    disableAll();
    enable(HeapDumpRecordType.RootUnknown);
    enable(HeapDumpRecordType.RootGlobalJNI);
    enable(HeapDumpRecordType.RootLocalJNI);
    enable(HeapDumpRecordType.RootJavaFrame);
    enable(HeapDumpRecordType.RootNativeStack);
    enable(HeapDumpRecordType.RootStickyClass);
    enable(HeapDumpRecordType.RootThreadBlock);
    enable(HeapDumpRecordType.RootMonitorUsed);
    enable(HeapDumpRecordType.RootThreadObject);
  }

  private void add(long objectId, String description) {
    if (!roots.containsKey(objectId)) roots.put(objectId, new RootReason(description));
  }

  private String frame(long threadSerialNumber, long frameNumber) {
    ThreadInfo info = threadInfos.get(threadSerialNumber);
    List<String> frames = info != null ? info.getFrames() : null;
    return frames != null && frameNumber >= 0 && frameNumber < frames.size() ? ": " + frames.get((int)frameNumber) : "";
  }

  @Override
  public void visitRootUnknown(long objectId) { add(objectId, "Unknown root"); }

  @Override
  public void visitRootGlobalJNI(long objectId, long jniGlobalRefId) { add(objectId, "Global JNI"); }

  @Override
  public void visitRootLocalJNI(long objectId, long threadSerialNumber, long frameNumber) {
    add(objectId, "Local JNI in thread " + threadSerialNumber + frame(threadSerialNumber, frameNumber));
  }

  @Override
  public void visitRootJavaFrame(long objectId, long threadSerialNumber, long frameNumber) {
    add(objectId, "Java frame in thread " + threadSerialNumber + frame(threadSerialNumber, frameNumber));
  }

  @Override
  public void visitRootNativeStack(long objectId, long threadSerialNumber) { add(objectId, "Native stack of thread " + threadSerialNumber); }

  @Override
  public void visitRootStickyClass(long objectId) { add(objectId, "System class"); }

  @Override
  public void visitRootThreadBlock(long objectId, long threadSerialNumber) { add(objectId, "Thread block of thread " + threadSerialNumber); }

  @Override
  public void visitRootMonitorUsed(long objectId) { add(objectId, "Monitor used"); }

  @Override
  public void visitRootThreadObject(long objectId, long threadSerialNumber, long stackTraceSerialNumber) {
    add(objectId, "Thread object of thread " + threadSerialNumber);
  }
}
