// Stand-in for the host platform: only what the parts call.
package com.selradex;

/** Go string escapes: \n, \t, \\, \", octal, hex and Unicode. */
public class GoStringUtil {
  /** The text with its backslashes, double quotes and control characters escaped. */
  public static String escapeString(String text) {
    StringBuilder out = new StringBuilder(text.length());
    for (char c : text.toCharArray()) {
      switch (c) {
        case '\\' -> out.append("\\\\");
        case '"' -> out.append("\\\"");
        case '\n' -> out.append("\\n");
        case '\t' -> out.append("\\t");
        case '\r' -> out.append("\\r");
        case '\b' -> out.append("\\b");
        case '\f' -> out.append("\\f");
        default -> {
          if (c < 0x20) out.append(String.format("\\x%02x", (int)c));
          else out.append(c);
        }
      }
    }
    return out.toString();
  }

  /** The value of escaped text, with the text offset of each value character (and one past the end). */
  public static GoDecodedString decode(String text) {
    StringBuilder out = new StringBuilder();
    java.util.List<Integer> offsets = new java.util.ArrayList<>();
    boolean correct = true;
    int i = 0;
    while (i < text.length()) {
      int start = i;
      char c = text.charAt(i);
      if (c != '\\') {
        offsets.add(start);
        out.append(c);
        i++;
        continue;
      }
      if (i + 1 >= text.length()) {
        correct = false;
        break;
      }
      char e = text.charAt(i + 1);
      int length = 2;
      int value;
      switch (e) {
        case 'a' -> value = 7;
        case 'b' -> value = '\b';
        case 'f' -> value = '\f';
        case 'n' -> value = '\n';
        case 'r' -> value = '\r';
        case 't' -> value = '\t';
        case 'v' -> value = 11;
        case '\\', '"', '\'' -> value = e;
        case 'x', 'u', 'U' -> {
          int digits = e == 'x' ? 2 : e == 'u' ? 4 : 8;
          value = parse(text, i + 2, digits, 16);
          length = 2 + digits;
        }
        default -> {
          value = e >= '0' && e <= '7' ? parse(text, i + 1, 3, 8) : -1;
          length = 4;
        }
      }
      if (value < 0) {
        correct = false;
        break;
      }
      for (char v : Character.toChars(value)) {
        offsets.add(start);
        out.append(v);
      }
      i += length;
    }
    offsets.add(i);
    int[] result = new int[offsets.size()];
    for (int k = 0; k < result.length; k++) result[k] = offsets.get(k);
    return new GoDecodedString(out.toString(), result, correct);
  }

  private static int parse(String text, int from, int digits, int radix) {
    if (from + digits > text.length()) return -1;
    try {
      int value = Integer.parseInt(text.substring(from, from + digits), radix);
      return Character.isValidCodePoint(value) ? value : -1;
    }
    catch (NumberFormatException e) {
      return -1;
    }
  }

  public static class GoDecodedString {
    public final String unescapedString;
    public final int[] offsets;
    public final boolean correct;

    public GoDecodedString(String unescapedString, int[] offsets, boolean correct) {
      this.unescapedString = unescapedString;
      this.offsets = offsets;
      this.correct = correct;
    }
  }
}
