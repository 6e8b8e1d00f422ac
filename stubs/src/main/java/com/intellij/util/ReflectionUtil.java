// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

public class ReflectionUtil {
  public static boolean isAssignable(Class<?> ancestor, Class<?> descendant) {
    return ancestor == descendant || ancestor.isAssignableFrom(descendant);
  }

  /** The class of the method that many frames above the method calling this one; 0 is that method's own class. */
  public static Class<?> findCallerClass(int framesToSkip) {
    return StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE)
      .walk(frames -> frames.skip(framesToSkip + 1L).findFirst())
      .map(StackWalker.StackFrame::getDeclaringClass)
      .orElse(null);
  }
}
