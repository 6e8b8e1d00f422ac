/*
 * Parses a --gpus value into a driver, a count, device ids, capabilities and options, which the
 * getters hand out in the shapes a device request takes. Tokens are read left to right, and the
 * parser remembers the last key, so a bare word after device= or capabilities= adds to that list.
 */
package com.intellij.docker.agent.settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A device request as --gpus gives it: "all", a count, or comma-separated key=value pairs with the
 * keys count, device, driver, capabilities and options.
 */
public class DockerDeviceRequest {
  private String myDriver;
  private Integer myCount;
  private final List<String> myDeviceIds = new ArrayList<>();
  /**
   * The list starts with gpu, so every request asks for it, and capabilities= adds to it rather
   * than replacing it: capabilities=compute,utility gives gpu, compute, utility.
   */
  private final List<String> myCapabilities = new ArrayList<>(Collections.singletonList("gpu"));
  private final Map<String, String> myOptions = new LinkedHashMap<>();

  /**
   * @throws IllegalArgumentException when the text is no gpus spec
   */
  public static DockerDeviceRequest fromGpusSpec(String text) {
    final DockerDeviceRequest result = new DockerDeviceRequest();
    String lastKey = null;
    // Quotes are removed before splitting, so "capabilities=compute,utility" becomes the tokens
    // capabilities=compute and utility.
    for (String token : text.replace("\"", "").split(",")) {
      final String[] keyValue = token.trim().split("=", 2);
      if (keyValue.length == 1) {
        // A bare word is "all", a count, or one more entry of the device or capabilities list before it.
        if ("device".equals(lastKey)) {
          result.myDeviceIds.add(keyValue[0]);
        }
        else if ("capabilities".equals(lastKey)) {
          result.myCapabilities.add(keyValue[0]);
        }
        else if (lastKey == null && text.indexOf(',') < 0) {
          result.myCount = parseCount(keyValue[0]);
        }
        else {
          throw new IllegalArgumentException(text);
        }
        continue;
      }
      lastKey = keyValue[0];
      switch (keyValue[0]) {
        case "count" -> result.myCount = parseCount(keyValue[1]);
        case "device" -> result.myDeviceIds.add(keyValue[1]);
        case "driver" -> result.myDriver = keyValue[1];
        case "capabilities" -> result.myCapabilities.add(keyValue[1]);
        case "options" -> {
          final String[] option = keyValue[1].split("=", 2);
          result.myOptions.put(option[0], option.length == 2 ? option[1] : "");
        }
        default -> throw new IllegalArgumentException(text);
      }
    }
    // A count and device ids exclude each other, so count=2,device=0 throws.
    if (result.myCount != null && !result.myDeviceIds.isEmpty()) throw new IllegalArgumentException(text);
    return result;
  }

  private static Integer parseCount(String text) {
    // all is stored as -1. Any other text must be a whole number of at least 1: 0 throws here, and
    // abc throws a NumberFormatException, which is itself an IllegalArgumentException.
    if ("all".equals(text)) return -1;
    final int count = Integer.parseInt(text);
    if (count < 1) throw new IllegalArgumentException(text);
    return count;
  }

  public String getDriver() {
    return myDriver;
  }

  public Integer getCount() {
    return myCount;
  }

  public List<String> getDeviceIds() {
    // An empty id list comes back as null, and getOptions does the same for an empty map.
    return myDeviceIds.isEmpty() ? null : myDeviceIds;
  }

  public List<List<String>> getCapabilities() {
    // All capabilities form one inner list inside a one-element outer list.
    return Collections.singletonList(myCapabilities);
  }

  public Map<String, String> getOptions() {
    return myOptions.isEmpty() ? null : myOptions;
  }
}
