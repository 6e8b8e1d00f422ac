package com.intellij.docker.agent;

import java.util.Locale;

public final class DockerUtil {
  private static final int SHORT_ID_LENGTH = 12;

  private DockerUtil() {
  }

  /**
   * The short form of an id as docker prints it: without "sha256:", at most 12 characters.
   */
  public static String shortedId(String id) {
    if (id == null) return null;
    final String plain = id.startsWith("sha256:") ? id.substring("sha256:".length()) : id;
    return plain.length() > SHORT_ID_LENGTH ? plain.substring(0, SHORT_ID_LENGTH) : plain;
  }

  /**
   * Whether a container status ("Exited (0) 2 hours ago", "created", ...) is one of a container
   * that does not run; an unknown (null) status is not.
   */
  public static boolean isStoppedStatus(String status) {
    if (status == null) return false;
    final String lower = status.toLowerCase(Locale.ENGLISH);
    return lower.startsWith("exited") || lower.startsWith("created") || lower.startsWith("dead");
  }

  /** Whether a container status is one of a running container ("Up 2 hours"). */
  public static boolean isStartedStatus(String status) {
    return status != null && status.toLowerCase(Locale.ENGLISH).startsWith("up");
  }

  /** Whether a container status is one of a container that has run and ended ("Exited (0) 2 hours ago"). */
  public static boolean isExitedStatus(String status) {
    return status != null && status.toLowerCase(Locale.ENGLISH).startsWith("exited");
  }

  /** Whether a container status is one of a container that was created and never started. */
  public static boolean isCreatedStatus(String status) {
    return status != null && status.toLowerCase(Locale.ENGLISH).startsWith("created");
  }
}
