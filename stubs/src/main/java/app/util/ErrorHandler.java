// Stand-in for the host platform: only what the parts call.
package app.util;

/** Reports a failure: the stand-in prints it. */
public class ErrorHandler {
  public static void handle(Throwable t) {
    t.printStackTrace();
  }

  public static void handleOutOfMemory(OutOfMemoryError e) {
    e.printStackTrace();
  }
}
