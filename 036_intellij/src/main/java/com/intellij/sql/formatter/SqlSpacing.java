package com.intellij.sql.formatter;

import com.intellij.lang.ASTNode;
import org.jetbrains.annotations.Nullable;

/** Where SQL text needs white space between two pieces so that it reads the same (two words, two dashes). */
public final class SqlSpacing {
  private SqlSpacing() {
  }

  /** Whether the last token of the left node and the first of the right one need a space between them. */
  public static boolean languageRequiresSpaceBetween(@Nullable ASTNode left, @Nullable ASTNode right) {
    return languageRequiresSpaceBetweenLeafNodes(lastLeaf(left), firstLeaf(right));
  }

  /** Whether the two tokens would read as one without a space (two words or numbers, {@code --}, {@code /*}). */
  public static boolean languageRequiresSpaceBetweenLeafNodes(@Nullable ASTNode left, @Nullable ASTNode right) {
    if (left == null || right == null) return false;
    String l = left.getText();
    String r = right.getText();
    if (l.isEmpty() || r.isEmpty()) return false;
    char a = l.charAt(l.length() - 1);
    char b = r.charAt(0);
    if (isWordChar(a) && isWordChar(b)) return true;
    return a == '-' && b == '-' || a == '/' && b == '*' || a == '*' && b == '/';
  }

  private static boolean isWordChar(char c) {
    return Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '#' || c == '@' || c == '"' || c == '`' || c == '\'';
  }

  private static @Nullable ASTNode firstLeaf(@Nullable ASTNode node) {
    ASTNode n = node;
    while (n != null && n.getFirstChildNode() != null) n = n.getFirstChildNode();
    return n;
  }

  private static @Nullable ASTNode lastLeaf(@Nullable ASTNode node) {
    ASTNode n = node;
    while (n != null && n.getLastChildNode() != null) n = n.getLastChildNode();
    return n;
  }
}
