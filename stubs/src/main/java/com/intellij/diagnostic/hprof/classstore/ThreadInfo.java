// Stand-in for the host platform: only what the parts call.
package com.intellij.diagnostic.hprof.classstore;

import java.util.List;

/** A thread of a heap dump with its stack, one frame a line. */
public class ThreadInfo {
  private final List<String> frames;

  public ThreadInfo(List<String> frames) { this.frames = frames; }

  public List<String> getFrames() { return frames; }
}
