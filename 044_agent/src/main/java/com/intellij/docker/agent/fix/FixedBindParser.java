/*
 * Splits bind text into host path, container path and options by hand, skipping the colon after a
 * Windows drive letter, and builds a docker-java Bind from the pieces.
 */
package com.intellij.docker.agent.fix;

import com.github.dockerjava.api.model.AccessMode;
import com.github.dockerjava.api.model.Bind;
import com.github.dockerjava.api.model.PropagationMode;
import com.github.dockerjava.api.model.SELContext;
import com.github.dockerjava.api.model.Volume;

/**
 * Reads a bind hostPath:containerPath[:options] where the host path may start with a Windows drive
 * letter (C:\data or C:/data), whose colon the library's own parser takes for a separator.
 */
public final class FixedBindParser {
  private FixedBindParser() {
  }

  /**
   * @throws IllegalArgumentException when the text is no bind
   */
  public static Bind parse(String text) {
    // A drive letter counts only when a slash or backslash follows the colon, so for
    // "C:\data:/app" the search starts at index 2 and finds the end of the host path at 7.
    final boolean driveLetter = text.length() > 2 && Character.isLetter(text.charAt(0)) && text.charAt(1) == ':'
                                && (text.charAt(2) == '\\' || text.charAt(2) == '/');
    final int hostEnd = text.indexOf(':', driveLetter ? 2 : 0);
    // A result of -1 means there is no separator, and 0 means an empty host path; both are
    // rejected.
    if (hostEnd <= 0) throw new IllegalArgumentException("Invalid bind: " + text);
    final String hostPath = text.substring(0, hostEnd);
    // The -1 limit keeps trailing empty parts, so "/a:/b:" yields an empty option, which fails
    // below rather than being dropped.
    final String[] rest = text.substring(hostEnd + 1).split(":", -1);
    if (rest[0].isEmpty() || rest.length > 2) throw new IllegalArgumentException("Invalid bind: " + text);

    // Each setting stays at its default unless an option names it, and a later option overrides an
    // earlier one, so "ro,rw" ends as rw. noCopy stays null when nocopy is absent.
    AccessMode accessMode = AccessMode.DEFAULT;
    SELContext selContext = SELContext.DEFAULT;
    Boolean noCopy = null;
    PropagationMode propagationMode = PropagationMode.DEFAULT_MODE;
    if (rest.length == 2) {
      for (String option : rest[1].split(",")) {
        switch (option) {
          case "rw" -> accessMode = AccessMode.rw;
          case "ro" -> accessMode = AccessMode.ro;
          case "z" -> selContext = SELContext.shared;
          case "Z" -> selContext = SELContext.single;
          case "nocopy" -> noCopy = Boolean.TRUE;
          case "shared" -> propagationMode = PropagationMode.SHARED;
          case "rshared" -> propagationMode = PropagationMode.RSHARED;
          case "slave" -> propagationMode = PropagationMode.SLAVE;
          case "rslave" -> propagationMode = PropagationMode.RSLAVE;
          case "private" -> propagationMode = PropagationMode.PRIVATE;
          case "rprivate" -> propagationMode = PropagationMode.RPRIVATE;
          default -> throw new IllegalArgumentException("Invalid bind option '" + option + "' in " + text);
        }
      }
    }
    return new Bind(hostPath, new Volume(rest[0]), accessMode, selContext, noCopy, propagationMode);
  }
}
