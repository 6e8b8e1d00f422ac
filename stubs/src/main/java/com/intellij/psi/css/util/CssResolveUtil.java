// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.util;

public class CssResolveUtil {

  public static boolean checkTagForMatching(com.intellij.psi.xml.XmlTag p0, java.lang.String p1, java.lang.String p2, com.intellij.psi.css.resolve.CssResolver p3) {
    return false;
  }

  /** Each class name of the white-space separated text, with its range in the text. */
  public static void consumeClassNames(String text, com.intellij.psi.PsiElement element,
                                       com.intellij.util.PairConsumer<String, com.intellij.openapi.util.TextRange> consumer) {
    java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("\\S+").matcher(text);
    while (matcher.find()) {
      consumer.consume(matcher.group(), new com.intellij.openapi.util.TextRange(matcher.start(), matcher.end()));
    }
  }
}
