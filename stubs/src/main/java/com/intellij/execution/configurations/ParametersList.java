// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.configurations;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ParametersList implements Cloneable {
  private List<String> myParameters = new ArrayList<>();

  public void add(String parameter) {
    myParameters.add(parameter);
  }

  public void addAll(String... parameters) {
    myParameters.addAll(Arrays.asList(parameters));
  }

  public void addAll(List<String> parameters) {
    myParameters.addAll(parameters);
  }

  public void addAt(int index, String parameter) {
    myParameters.add(index, parameter);
  }

  public void clearAll() {
    myParameters.clear();
  }

  public void prependAll(String... parameters) {
    myParameters.addAll(0, Arrays.asList(parameters));
  }

  /** Replaces the first parameter that starts with the prefix (an empty replacement drops it), else appends a non-empty one. */
  public void replaceOrAppend(String parameterPrefix, String replacement) {
    for (int i = 0; i < myParameters.size(); i++) {
      if (myParameters.get(i).startsWith(parameterPrefix)) {
        if (replacement == null || replacement.isEmpty()) myParameters.remove(i);
        else myParameters.set(i, replacement);
        return;
      }
    }
    if (replacement != null && !replacement.isEmpty()) myParameters.add(replacement);
  }

  public List<String> getList() {
    return new ArrayList<>(myParameters);
  }

  public String[] getArray() {
    return myParameters.toArray(new String[0]);
  }

  public List<String> getParameters() {
    return getList();
  }

  /** Adds the parameters of a command line's text: split at white space, a quoted part kept whole (without its quotes). */
  public void addParametersString(String parameters) {
    if (parameters == null) return;
    StringBuilder current = new StringBuilder();
    boolean quoted = false;
    boolean any = false;
    for (int i = 0; i < parameters.length(); i++) {
      char c = parameters.charAt(i);
      if (c == '"') {
        quoted = !quoted;
        any = true;
      }
      else if (Character.isWhitespace(c) && !quoted) {
        if (any) myParameters.add(current.toString());
        current.setLength(0);
        any = false;
      }
      else {
        current.append(c);
        any = true;
      }
    }
    if (any) myParameters.add(current.toString());
  }

  /** The parameters as a command line's text, those with white space quoted. */
  public String getParametersString() {
    StringBuilder sb = new StringBuilder();
    for (String p : myParameters) {
      if (sb.length() > 0) sb.append(' ');
      sb.append(p.isEmpty() || p.chars().anyMatch(Character::isWhitespace) ? '"' + p + '"' : p);
    }
    return sb.toString();
  }

  /** Whether a system property of the name is set ({@code -Dname} or {@code -Dname=value}). */
  public boolean hasProperty(String name) {
    for (String p : myParameters) {
      if (p.equals("-D" + name) || p.startsWith("-D" + name + "=")) return true;
    }
    return false;
  }

  /** Sets a system property: {@code -Dname=value}, in place of an earlier value of the name. */
  public void defineProperty(String name, String value) {
    myParameters.removeIf(p -> p.equals("-D" + name) || p.startsWith("-D" + name + "="));
    myParameters.add("-D" + name + "=" + value);
  }

  public void addProperty(String name, String value) {
    myParameters.add("-D" + name + "=" + value);
  }

  /** The value of the last {@code -Dname=value} given; null where none is. */
  public String getPropertyValue(String name) {
    String value = null;
    for (String p : myParameters) {
      if (p.startsWith("-D" + name + "=")) value = p.substring(name.length() + 3);
    }
    return value;
  }

  /** Replaces the first parameter equal to the given one (an empty replacement drops it), else prepends a non-empty replacement. */
  public void replaceOrPrepend(String parameter, String replacement) {
    int index = myParameters.indexOf(parameter);
    if (index >= 0) {
      if (replacement == null || replacement.isEmpty()) myParameters.remove(index);
      else myParameters.set(index, replacement);
    }
    else if (replacement != null && !replacement.isEmpty()) {
      myParameters.add(0, replacement);
    }
  }

  @Override
  public ParametersList clone() {
    try {
      ParametersList clone = (ParametersList)super.clone();
      clone.myParameters = new ArrayList<>(myParameters);
      return clone;
    }
    catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }

  /** The parameters of the text, split at spaces outside quotes, quotes removed. */
  public static String[] parse(String string) {
    return com.intellij.util.execution.ParametersListUtil.parseToArray(string);
  }
}
