// Stand-in for the host platform: only what the parts call.
package com.intellij.util.io;

/** Reads text from a reader on a pooled thread, handing each piece on as it comes, until stopped. */
public abstract class BaseOutputReader extends BaseDataReader {
  private final java.io.Reader myReader;
  private volatile boolean myStopped;

  protected BaseOutputReader(java.io.Reader reader) {
    myReader = reader;
  }

  protected void start(String presentableName) {
    executeOnPooledThread(() -> {
      char[] buffer = new char[8192];
      try (java.io.Reader reader = myReader) {
        while (!myStopped) {
          int read = reader.read(buffer);
          if (read > 0) onTextAvailable(new String(buffer, 0, read));
          else Thread.sleep(5);
        }
      }
      catch (java.io.IOException | InterruptedException ignored) {
      }
    });
  }

  protected void onTextAvailable(String text) {
  }

  protected java.util.concurrent.Future<?> executeOnPooledThread(Runnable runnable) {
    return com.intellij.util.concurrency.AppExecutorUtil.getAppExecutorService().submit(runnable);
  }

  public void stop() {
    myStopped = true;
  }

  public static class Options {
    public BaseDataReader.SleepingPolicy policy() {
      return BaseDataReader.SleepingPolicy.SIMPLE;
    }

    public boolean splitToLines() {
      return true;
    }

    /** Whether a line not yet ended is handed on as it stands. */
    public boolean sendIncompleteLines() {
      return true;
    }

    /** Reads in blocking mode. */
    public static final Options BLOCKING = new Options() {
      @Override
      public BaseDataReader.SleepingPolicy policy() {
        return BaseDataReader.SleepingPolicy.BLOCKING;
      }
    };

    public boolean withSeparators() {
      return true;
    }

    public static Options forMostlySilentProcess() {
      return new Options();
    }
  }
}
