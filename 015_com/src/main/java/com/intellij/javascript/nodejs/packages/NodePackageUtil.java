/*
 * Checks a new package name against npm's naming rules in a fixed order and returns the message of
 * the first rule broken. A name that breaks several rules reports only the earliest one.
 */
package com.intellij.javascript.nodejs.packages;

import com.intellij.openapi.util.text.StringUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/** npm's rules for the name of a new package. */
public final class NodePackageUtil {
  private NodePackageUtil() {
  }

  /** Why npm would refuse the name of a new package; null where it takes it ("lodash", "@types/node"). */
  public static @Nullable String validateNpmPackageName(@NotNull String name) {
    if (name.isEmpty()) return "name length must be greater than zero";
    if (name.startsWith(".") || name.startsWith("_")) return "name cannot start with a period or an underscore";
    // Comes after the period/underscore test, so " x" reports spaces while "_x" reports its first
    // character.
    if (!name.trim().equals(name)) return "name cannot contain leading or trailing spaces";
    if (name.length() > 214) return "name cannot contain more than 214 characters";
    if (!name.toLowerCase(Locale.ROOT).equals(name)) return "name cannot contain capital letters";
    if (name.equals("node_modules") || name.equals("favicon.ico")) return name + " is not a valid package name";
    if (StringUtil.containsAnyChar(name, "~'!()*")) return "name cannot contain special characters (\"~'!()*\")";
    // A scoped name is split after the @ with limit -1 so empty trailing parts survive.
    // "@types/node" gives two parts, while "@types/" gives "types" and "" and then fails the
    // empty-part check.
    String[] parts = name.startsWith("@") ? name.substring(1).split("/", -1) : new String[]{name};
    if (parts.length != (name.startsWith("@") ? 2 : 1)) return "name can only contain URL-friendly characters";
    for (String part : parts) {
      // A part is URL-friendly only if URL encoding leaves it unchanged. "a b" encodes to "a+b"
      // and is refused, and a slash in an unscoped name encodes to %2F.
      if (part.isEmpty() || !URLEncoder.encode(part, StandardCharsets.UTF_8).equals(part)) return "name can only contain URL-friendly characters";
    }
    return null;
  }
}
