// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.utils;

/** Hands on to Spring's own Ant-style path matcher. */
public class AntPathMatcher {
  private static final org.springframework.util.AntPathMatcher MATCHER = new org.springframework.util.AntPathMatcher();

  public static boolean match(String pattern, String path) {
    return MATCHER.match(pattern, path);
  }

  public static boolean isPattern(String path) {
    return MATCHER.isPattern(path);
  }
}
