// Stand-in for the host platform: only what the parts call.
package com.intellij.formatting;

public class Indent {
  private static final Indent NONE = new Indent("NONE");
  private static final Indent NORMAL = new Indent("NORMAL");
  private static final Indent CONTINUATION = new Indent("CONTINUATION");
  private static final Indent ABSOLUTE_NONE = new Indent("ABSOLUTE_NONE");

  private final String myType;

  private Indent(String type) {
    myType = type;
  }

  public static Indent getNoneIndent() {
    return NONE;
  }

  public static Indent getNormalIndent() {
    return NORMAL;
  }

  public enum Type {
    NONE, NORMAL, CONTINUATION
  }

  private static final Indent CONTINUATION_WITHOUT_FIRST = new Indent("CONTINUATION_WITHOUT_FIRST");
  private static final Indent NORMAL_RELATIVE = new Indent("NORMAL");

  public static Indent getContinuationWithoutFirstIndent() {
    return CONTINUATION_WITHOUT_FIRST;
  }

  public static Indent getNormalIndent(boolean relativeToDirectParent) {
    return relativeToDirectParent ? NORMAL_RELATIVE : NORMAL;
  }

  /**
   * All flags are ignored here and NORMAL always gives the relative normal indent, unlike the
   * platform, where the flags decide relativity and enforcement on children.
   */
  public static Indent getIndent(Type type, boolean relativeToDirectParent, boolean enforceIndentToChildren) {
    return type == Type.NONE ? NONE : type == Type.NORMAL ? NORMAL_RELATIVE : CONTINUATION;
  }

  public static Indent getContinuationIndent() {
    return CONTINUATION;
  }

  /** An indent of so many spaces. */
  public static Indent getSpaceIndent(int spaces) {
    return new Indent("SPACES " + spaces);
  }

  /**
   * The flag is ignored here, unlike the platform.
   */
  public static Indent getSpaceIndent(int spaces, boolean relativeToDirectParent) {
    return getSpaceIndent(spaces);
  }

  public static Indent getAbsoluteNoneIndent() {
    return ABSOLUTE_NONE;
  }

  /** The columns this indent adds, with the given indent sizes. */
  public int getColumns(int indentSize, int continuationIndentSize) {
    if (myType.startsWith("SPACES ")) return Integer.parseInt(myType.substring(7));
    return switch (myType) {
      case "NORMAL" -> indentSize;
      case "CONTINUATION", "CONTINUATION_WITHOUT_FIRST" -> continuationIndentSize;
      default -> 0;
    };
  }

  @Override
  public String toString() {
    return myType;
  }
}
