// Stand-in for the host platform: only what the parts call.
package com.intellij.util.io;

public abstract class BaseOutputReader extends BaseDataReader {
  public static class Options {
    public BaseDataReader.SleepingPolicy policy() {
      return BaseDataReader.SleepingPolicy.SIMPLE;
    }

    public boolean splitToLines() {
      return true;
    }

    public static Options forMostlySilentProcess() {
      return new Options();
    }
  }
}
