/*
 * Rewrites stack trace text line by line. translateLine rewrites a matching frame's class and
 * location from the change log, and translateMethod picks the original method name, reading class
 * files only when the name is ambiguous.
 */
package com.intellij.zkm.bytecode;

import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

/**
 * Translates each "at class.method(location)" line through the change log. Where one obfuscated name
 * stands for several original methods, the methods that the class file carries at the frame's line
 * narrow them by their parameter types; names still in doubt are given joined by '|'.
 */
class TranslatorImpl implements Translator {
  /**
   * Groups: 1 is the indent and "at", 2 the dotted class name, 3 the method name (the <> admits
   * <init>), 4 the text in parentheses, and 5 whatever follows them.
   */
  private static final Pattern FRAME = Pattern.compile("(\\s*at\\s+)([\\w$.]+)\\.([\\w$<>]+)\\(([^)]*)\\)(.*)");
  /**
   * The greedy .* takes the digits after the last colon, so "Unknown Source:7" gives 7.
   */
  private static final Pattern LINE_NUMBER = Pattern.compile(".*:(\\d+)");
  private static final String NATIVE_METHOD = "Native Method";

  private final Changelog myChangelog;
  private final Bytecode myBytecode;

  TranslatorImpl(@NotNull Changelog changelog, @NotNull Bytecode bytecode) {
    myChangelog = changelog;
    myBytecode = bytecode;
  }

  @Override
  public @NotNull String translate(@NotNull String text) throws TranslationException {
    StringBuilder result = new StringBuilder();
    // The -1 limit keeps a trailing empty piece, so "a\n" comes back with its newline.
    for (String line : text.split("\n", -1)) {
      if (result.length() > 0) result.append('\n');
      result.append(translateLine(line));
    }
    return result.toString();
  }

  private String translateLine(String line) throws TranslationException {
    Matcher frame = FRAME.matcher(line);
    if (!frame.matches()) return line;

    String className = frame.group(2);
    ClassData data = myChangelog.getClassData(className);
    if (data == null) return line;

    String location = frame.group(4);
    Matcher lineMatcher = LINE_NUMBER.matcher(location);
    int lineNumber = lineMatcher.matches() ? Integer.parseInt(lineMatcher.group(1)) : -1;
    if (data.getSourceFile() != null && !location.equals(NATIVE_METHOD)) {
      location = data.getSourceFile() + (lineNumber < 0 ? "" : ":" + data.getLineNumber(lineNumber));
    }

    String originalClassName = data.getClassName() == null ? className : data.getClassName();
    String methodName = translateMethod(className, frame.group(3), lineNumber, data);
    return frame.group(1) + originalClassName + "." + methodName + "(" + location + ")" + frame.group(5);
  }

  private String translateMethod(String className, String methodName, int lineNumber, ClassData data) throws TranslationException {
    Set<Signature> candidates = data.getSignatures(methodName);
    if (candidates.isEmpty()) return methodName;
    if (names(candidates).size() > 1 && lineNumber >= 0 && myBytecode.contains(className)) {
      Set<Signature> actual;
      try {
        actual = myBytecode.getSignaturesAt(className, lineNumber);
      }
      catch (Exception e) {
        throw new TranslationException("Cannot read the class file of " + className, e);
      }
      Set<Signature> narrowed = candidates.stream()
        .filter(candidate -> actual.stream().anyMatch(
          signature -> signature.getName().equals(methodName) && Type.conforms(signature.getParameterTypes(), candidate.getParameterTypes())))
        .collect(Collectors.toSet());
      // With no match all candidates are kept, so some name is still printed.
      if (!narrowed.isEmpty()) candidates = narrowed;
    }
    // names sorts and deduplicates through a TreeSet, so overloads sharing an original name print
    // once and ambiguous ones print alphabetically, like count|name.
    return String.join("|", names(candidates));
  }

  private static Set<String> names(Set<Signature> signatures) {
    return signatures.stream().map(Signature::getName).collect(Collectors.toCollection(TreeSet::new));
  }
}
