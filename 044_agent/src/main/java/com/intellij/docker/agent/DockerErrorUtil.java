package com.intellij.docker.agent;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.dockerjava.api.exception.DockerException;

public final class DockerErrorUtil {
  private DockerErrorUtil() {
  }

  /**
   * The daemon's own message: the "message" of the JSON body that the exception carries after its
   * status, or the whole exception message when there is no such body.
   */
  public static String userFriendlyMessage(DockerException e) {
    final String message = e.getMessage();
    if (message == null) return e.getClass().getName();
    final int body = message.indexOf('{');
    if (body >= 0) {
      try {
        final JsonNode node = new ObjectMapper().readTree(message.substring(body));
        if (node.hasNonNull("message")) return node.get("message").asText();
      }
      catch (Exception ignored) {
        // not JSON: the message as it is
      }
    }
    return message;
  }

  /** The daemon's own message of the first Docker error among the exception's causes, else null. */
  public static String extractDockerErrorMessage(Throwable e) {
    for (Throwable cause = e; cause != null; cause = cause.getCause() == cause ? null : cause.getCause()) {
      if (cause instanceof DockerException docker) return userFriendlyMessage(docker);
    }
    return null;
  }
}
