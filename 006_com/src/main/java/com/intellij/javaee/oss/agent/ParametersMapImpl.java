package com.intellij.javaee.oss.agent;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/** Named text parameters handed to a vendor agent with its init and deploy calls. */
public class ParametersMapImpl implements ParametersMap {
  private final Map<String, String> myParameters = new HashMap<>();

  @Override
  public String get(String name) {
    return myParameters.get(name);
  }

  @Override
  public void put(String name, String value) {
    myParameters.put(name, value);
  }

  /** The parameters as text: each name and value in Base64, "name:value" pairs joined by ";" (a null value as "-"). */
  @Override
  public String save() {
    StringBuilder result = new StringBuilder();
    for (Map.Entry<String, String> entry : myParameters.entrySet()) {
      if (result.length() > 0) result.append(';');
      result.append(encode(entry.getKey())).append(':').append(entry.getValue() == null ? "-" : encode(entry.getValue()));
    }
    return result.toString();
  }

  /** The parameters that {@link #save()} wrote. */
  public static ParametersMapImpl load(String text) {
    ParametersMapImpl result = new ParametersMapImpl();
    if (text == null || text.isEmpty()) return result;
    for (String pair : text.split(";")) {
      int colon = pair.indexOf(':');
      String value = pair.substring(colon + 1);
      result.put(decode(pair.substring(0, colon)), value.equals("-") ? null : decode(value));
    }
    return result;
  }

  private static String encode(String text) {
    return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
  }

  private static String decode(String text) {
    return new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
  }
}
