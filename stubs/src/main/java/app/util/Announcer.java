// Stand-in for the host platform: only what the parts call.
package app.util;

import java.util.ArrayList;
import java.util.List;

/** The library's trace of what its layouts do. */
public class Announcer {
  private static final List<String> messages = new ArrayList<>();

  public static void announce(Object source, String message) {
    messages.add(message);
  }

  public static List<String> messages() {
    return messages;
  }
}
