package com.intellij.docker.agent.settings;

/**
 * A container label: a key and its value.
 */
public class DockerLabel {
  private final String myKey;
  private final String myValue;

  public DockerLabel(String key, String value) {
    myKey = key;
    myValue = value;
  }

  public String getKey() {
    return myKey;
  }

  public String getValue() {
    return myValue;
  }
}
