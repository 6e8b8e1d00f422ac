// Stand-in for the host platform: only what the parts call.
package com.intellij.diagnostic.hprof.classstore;

public class ClassDefinition {
  /** A class name as Java writes it: an array descriptor such as "[I" or "[[Ljava.lang.String;" becomes "int[]" or "java.lang.String[][]". */
  public static String computePrettyName(String name) {
    if (!name.startsWith("[")) return name;
    int dims = 0;
    while (dims < name.length() && name.charAt(dims) == '[') dims++;
    String element = name.substring(dims);
    String base;
    switch (element) {
      case "Z": base = "boolean"; break;
      case "C": base = "char"; break;
      case "F": base = "float"; break;
      case "D": base = "double"; break;
      case "B": base = "byte"; break;
      case "S": base = "short"; break;
      case "I": base = "int"; break;
      case "J": base = "long"; break;
      default:
        base = element.startsWith("L") && element.endsWith(";") ? element.substring(1, element.length() - 1) : element;
    }
    return base + "[]".repeat(dims);
  }
}
