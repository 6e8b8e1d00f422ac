package com.intellij.ws.http.request.run;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The variables written {{$name}} whose value the client makes anew for each request.
 */
public final class HttpClientDynamicVariables {
  private static final List<String> NAMES = List.of("uuid", "timestamp", "isoTimestamp", "randomInt");

  private HttpClientDynamicVariables() {
  }

  @NotNull
  public static List<String> getAllNames() {
    return NAMES;
  }

  /**
   * A new value of the variable: a random UUID, the Unix time in seconds, the time in ISO-8601, or a random integer
   * from 0 to 999; null for another name.
   */
  @Nullable
  public static String getValue(@NotNull String name) {
    return switch (name) {
      case "uuid" -> UUID.randomUUID().toString();
      case "timestamp" -> String.valueOf(Instant.now().getEpochSecond());
      case "isoTimestamp" -> Instant.now().truncatedTo(ChronoUnit.MILLIS).toString();
      case "randomInt" -> String.valueOf(ThreadLocalRandom.current().nextInt(1000));
      default -> null;
    };
  }
}
