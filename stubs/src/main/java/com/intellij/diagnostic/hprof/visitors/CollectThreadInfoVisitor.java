// Stand-in for the host platform: only what the parts call.
package com.intellij.diagnostic.hprof.visitors;

import com.intellij.diagnostic.hprof.classstore.ThreadInfo;
import com.intellij.diagnostic.hprof.parser.HProfVisitor;
import com.intellij.diagnostic.hprof.parser.HeapDumpRecordType;
import com.intellij.diagnostic.hprof.parser.RecordType;
import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects each thread's stack from the stack frame and trace records: the map gets, under the thread's serial number,
 * its frames as "class.method(File.java:line)". Names are read from the string map that the pass fills.
 */
public class CollectThreadInfoVisitor extends HProfVisitor {
  private final Long2ObjectMap<ThreadInfo> threadsMap;
  private final Long2ObjectMap<String> stringIdMap;
  private final Long2LongOpenHashMap classSerialToNameId = new Long2LongOpenHashMap();
  private final Long2ObjectOpenHashMap<long[]> frames = new Long2ObjectOpenHashMap<>();
  private final Long2ObjectOpenHashMap<long[]> traces = new Long2ObjectOpenHashMap<>();
  private final Long2LongOpenHashMap threadToTrace = new Long2LongOpenHashMap();

  public CollectThreadInfoVisitor(Long2ObjectMap<ThreadInfo> threadsMap, Long2ObjectMap<String> stringIdMap) {
    this.threadsMap = threadsMap;
    this.stringIdMap = stringIdMap;
  }

  @Override
  public void preVisit() {
    disableAll();
    enable(RecordType.LoadClass);
    enable(RecordType.StackFrame);
    enable(RecordType.StackTrace);
    enable(HeapDumpRecordType.RootThreadObject);
  }

  @Override
  public void visitLoadClass(long classSerialNumber, long classObjectId, long stackSerialNumber, long classNameStringId) {
    classSerialToNameId.put(classSerialNumber, classNameStringId);
  }

  @Override
  public void visitStackFrame(long stackFrameId, long methodNameStringId, long methodSignatureStringId,
                              long sourceFilenameStringId, long classSerialNumber, int lineNumber) {
    frames.put(stackFrameId, new long[]{methodNameStringId, sourceFilenameStringId, classSerialNumber, lineNumber});
  }

  @Override
  public void visitStackTrace(long stackTraceSerialNumber, long threadSerialNumber, int numberOfFrames, long[] stackFrameIds) {
    traces.put(stackTraceSerialNumber, stackFrameIds);
    if (threadSerialNumber != 0) threadToTrace.put(threadSerialNumber, stackTraceSerialNumber);
  }

  @Override
  public void visitRootThreadObject(long objectId, long threadSerialNumber, long stackTraceSerialNumber) {
    threadToTrace.put(threadSerialNumber, stackTraceSerialNumber);
  }

  @Override
  public void postVisit() {
    for (Long2LongOpenHashMap.Entry entry : threadToTrace.long2LongEntrySet()) {
      long[] trace = traces.get(entry.getLongValue());
      List<String> lines = new ArrayList<>();
      if (trace != null) {
        for (long frameId : trace) {
          long[] frame = frames.get(frameId);
          if (frame == null) continue;
          String className = name(classSerialToNameId.getOrDefault(frame[2], 0L));
          String file = name(frame[1]);
          int line = (int)frame[3];
          String where = line > 0 ? file + ":" + line : line == -3 ? "Native Method" : file;
          lines.add(className.replace('/', '.') + "." + name(frame[0]) + "(" + where + ")");
        }
      }
      threadsMap.put(entry.getLongKey(), new ThreadInfo(lines));
    }
  }

  private String name(long stringId) {
    String s = stringIdMap.get(stringId);
    return s != null ? s : "?";
  }
}
