// Stand-in for the host platform: only what the parts call.
package com.selradex.testing;

import jetbrains.buildServer.messages.serviceMessages.ServiceMessage;
import jetbrains.buildServer.messages.serviceMessages.ServiceMessageVisitor;

/**
 * Reads the go tool's JSON test events ("go test -json") and hands the service messages they make to a callback: a test's
 * start, output, end (with its time), failure and skip; output outside a test as a message.
 */
public class GoTestJsonEventsProcessor {
  public interface MessageProcessor {
    boolean process(ServiceMessage message, OutputType outputType, ServiceMessageVisitor visitor);
  }

  private final MessageProcessor myProcessor;

  public GoTestJsonEventsProcessor(String defaultImportPath, MessageProcessor processor, boolean handleSplitLines,
                                   boolean restoreTrimmedSpaces) {
    myProcessor = processor;
  }

  private Double myTotalTimeSeconds;

  /** Hands on the service messages of the line's JSON event; false for a line that is no event (plain output). */
  public boolean processLine(String line, OutputType outputType, ServiceMessageVisitor visitor) {
    com.google.gson.JsonObject event;
    try {
      com.google.gson.JsonElement parsed = com.google.gson.JsonParser.parseString(line.trim());
      if (!line.trim().startsWith("{") || !parsed.isJsonObject()) return false;
      event = parsed.getAsJsonObject();
    }
    catch (RuntimeException e) {
      return false;
    }
    String action = string(event, "Action");
    if (action == null) return false;
    String test = string(event, "Test");
    Double elapsed = event.has("Elapsed") && event.get("Elapsed").isJsonPrimitive() ? event.get("Elapsed").getAsDouble() : null;
    java.util.List<String> messages = new java.util.ArrayList<>();
    String output = string(event, "Output");
    if (test == null) {
      if ("output".equals(action) && output != null) messages.add(message("message", "text", output));
      else if (("pass".equals(action) || "fail".equals(action)) && elapsed != null) {
        myTotalTimeSeconds = myTotalTimeSeconds == null ? elapsed : myTotalTimeSeconds + elapsed;
      }
    }
    else {
      String duration = elapsed == null ? "0" : String.valueOf(Math.round(elapsed * 1000));
      switch (action) {
        case "run" -> messages.add(message("testStarted", "name", test));
        case "output" -> {
          if (output != null) messages.add(message(outputType == OutputType.STDERR ? "testStdErr" : "testStdOut", "name", test, "out", output));
        }
        case "pass" -> messages.add(message("testFinished", "name", test, "duration", duration));
        case "fail" -> {
          messages.add(message("testFailed", "name", test, "message", ""));
          messages.add(message("testFinished", "name", test, "duration", duration));
        }
        case "skip" -> {
          messages.add(message("testIgnored", "name", test));
          messages.add(message("testFinished", "name", test, "duration", duration));
        }
        default -> { }
      }
    }
    for (String message : messages) myProcessor.process(new ServiceMessage(message), outputType, visitor);
    return true;
  }

  private static String string(com.google.gson.JsonObject event, String name) {
    com.google.gson.JsonElement value = event.get(name);
    return value != null && value.isJsonPrimitive() ? value.getAsString() : null;
  }

  /** "##teamcity[name key='value' ...]", the values escaped as service messages escape them. */
  private static String message(String name, String... attributes) {
    StringBuilder text = new StringBuilder("##teamcity[").append(name);
    for (int i = 0; i + 1 < attributes.length; i += 2) {
      String value = attributes[i + 1].replace("|", "||").replace("'", "|'").replace("\n", "|n").replace("\r", "|r")
        .replace("[", "|[").replace("]", "|]");
      text.append(' ').append(attributes[i]).append("='").append(value).append('\'');
    }
    return text.append(']').toString();
  }

  /** The time of the packages tested, in seconds, once they have ended; null before. */
  public Double getTotalTimeSeconds() {
    return myTotalTimeSeconds;
  }

  public void clearState() {
  }
}
