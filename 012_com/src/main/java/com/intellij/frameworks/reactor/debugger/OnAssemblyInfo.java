/*
 * Parses one line of Reactor assembly text into an optional operator name and a user code position
 * made of class, method and line. The text is split on the arrow marker: one part means position
 * only, two mean operator then position. Any other count, or a position that cannot be parsed,
 * throws an unchecked exception. The factory returns null for a bare checkpoint description that
 * has no stack trace.
 */
package com.intellij.frameworks.reactor.debugger;

import com.intellij.openapi.util.text.StringUtil;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OnAssemblyInfo {
  @Nullable private final String reactorMethod;
  private final String positionClass;
  private final String positionMethod;
  private final int positionLine;

  /**
   * Eats the arrow with surrounding spaces and an optional "at", so "Flux.map ⇢ at
   * com.example.Foo.bar(Foo.java:12)" splits into two parts.
   */
  private static final Pattern ASSEMBLY_INFO_SPLITTER = Pattern.compile("\\s*⇢(\\s*at)?\\s*");
  private static final Pattern CHECKPOINT_WITHOUT_STACKTRACE = Pattern.compile("\\s*checkpoint\\(\".*\"\\)\\s*");
  private static final String POSSIBLE_INFO_PREFIX = "at ";

  @Nullable
  public static OnAssemblyInfo from(String onAssemblyInfo) {
    // The whole text must match, so only a lone checkpoint("...") with nothing else around it
    // yields null.
    if (CHECKPOINT_WITHOUT_STACKTRACE.matcher(onAssemblyInfo).matches()) {
      return null;
    }
    return new OnAssemblyInfo(onAssemblyInfo);
  }

  OnAssemblyInfo(@NotNull String onAssemblyInfo) {
    String[] dividedByArrow = ASSEMBLY_INFO_SPLITTER.split(onAssemblyInfo);

    int userInfoIndex;
    switch (dividedByArrow.length) {
      case 1:
        userInfoIndex = 0;
        reactorMethod = null;
        // A single part may still begin with "at ", which is stripped before parsing.
        dividedByArrow[0] = StringUtil.trimStart(dividedByArrow[0], POSSIBLE_INFO_PREFIX);
        break;
      case 2:
        userInfoIndex = 1;
        reactorMethod = dividedByArrow[0].trim();
        break;
      default:
        throw new StrangeAssemblyInfoException(onAssemblyInfo);
    }

    try {
      String beforeParenthesis = dividedByArrow[userInfoIndex].substring(0, dividedByArrow[userInfoIndex].indexOf("("));
      positionMethod = beforeParenthesis.substring(beforeParenthesis.lastIndexOf(".") + 1);
      positionClass = dividedByArrow[userInfoIndex].substring(0, beforeParenthesis.lastIndexOf(".")).trim();
      positionLine = Integer.parseInt(dividedByArrow[userInfoIndex].substring(
        dividedByArrow[userInfoIndex].indexOf(":") + 1,
        dividedByArrow[userInfoIndex].indexOf(")")));
    }
    catch (NumberFormatException | StringIndexOutOfBoundsException e) {
      throw new StrangeAssemblyInfoException(onAssemblyInfo);
    }
  }

  /**
   * For com.example.Foo this gives Foo; a class name with no dot is returned whole.
   */
  public String positionSimpleClassName() {
    int indexOfClass = positionClass.lastIndexOf(".");
    return indexOfClass == -1
           ? positionClass
           : positionClass.substring(indexOfClass + 1);
  }

  /**
   * Null for a class name with no dot, otherwise everything before the last dot.
   */
  @Nullable
  public String positionPackage() {
    int indexOfClass = positionClass.lastIndexOf(".");
    return indexOfClass == -1
           ? null
           : positionClass.substring(0, indexOfClass);
  }

  @Nullable
  public String getReactorMethod() {
    return reactorMethod;
  }

  public String getPositionMethod() {
    return positionMethod;
  }

  public int getPositionLine() {
    return positionLine;
  }

  public String getPositionClass() {
    return positionClass;
  }

  private static class StrangeAssemblyInfoException extends RuntimeException {
    private StrangeAssemblyInfoException(String assemblyInfo) {
      super("Strange reactor assembly info: " + assemblyInfo);
    }
  }
}
