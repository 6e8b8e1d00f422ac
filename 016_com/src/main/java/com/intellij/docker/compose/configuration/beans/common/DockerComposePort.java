/*
 * Holds one Compose port mapping and converts it to and from the short text form. Jackson reads a
 * port string through parse and writes one through toString, so a service's ports read as strings
 * and are written back as strings. Host IP, host port and protocol may be null; the container port
 * is always set.
 */
package com.intellij.docker.compose.configuration.beans.common;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A port of a Compose service in the short form "[host IP:][host port:]container port[/protocol]".
 */
public final class DockerComposePort {
  private static final Pattern SHORT_FORM = Pattern.compile("(?:(?:([^:]*):)?(\\d+)?:)?(\\d+)(?:/(tcp|udp|sctp))?");

  private final String myHostIp;
  private final Integer myHostPort;
  private final int myContainerPort;
  private final String myProtocol;

  public DockerComposePort(@Nullable String hostIp, @Nullable Integer hostPort, int containerPort, @Nullable String protocol) {
    myHostIp = hostIp;
    myHostPort = hostPort;
    myContainerPort = containerPort;
    myProtocol = protocol;
  }

  public DockerComposePort(@Nullable String hostIp, @Nullable Integer hostPort, int containerPort) {
    this(hostIp, hostPort, containerPort, null);
  }

  /** Reads the short form; a text that is not one is refused. */
  @JsonCreator
  public static @NotNull DockerComposePort parse(@NotNull String text) {
    // Surrounding whitespace is dropped, and matches() needs the whole text to fit.
    Matcher matcher = SHORT_FORM.matcher(text.trim());
    if (!matcher.matches()) {
      throw new IllegalArgumentException("Invalid port \"" + text + "\"");
    }
    String hostIp = matcher.group(1);
    String hostPort = matcher.group(2);
    // An empty host IP, as in "::80", becomes null. A number too large for int throws
    // NumberFormatException, itself an IllegalArgumentException, so the parser reports it like any
    // bad port.
    return new DockerComposePort(hostIp == null || hostIp.isEmpty() ? null : hostIp,
                                 hostPort == null ? null : Integer.valueOf(hostPort),
                                 Integer.parseInt(matcher.group(3)), matcher.group(4));
  }

  public @Nullable String getHostIp() {
    return myHostIp;
  }

  public @Nullable Integer getHostPort() {
    return myHostPort;
  }

  public int getContainerPort() {
    return myContainerPort;
  }

  public @Nullable String getProtocol() {
    return myProtocol;
  }

  @JsonValue
  @Override
  public String toString() {
    StringBuilder result = new StringBuilder();
    if (myHostIp != null) result.append(myHostIp).append(':');
    if (myHostPort != null) result.append(myHostPort).append(':');
    else if (myHostIp != null) result.append(':');
    result.append(myContainerPort);
    if (myProtocol != null) result.append('/').append(myProtocol);
    return result.toString();
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof DockerComposePort that && myContainerPort == that.myContainerPort && Objects.equals(myHostIp, that.myHostIp) &&
           Objects.equals(myHostPort, that.myHostPort) && Objects.equals(myProtocol, that.myProtocol);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myHostIp, myHostPort, myContainerPort, myProtocol);
  }
}
