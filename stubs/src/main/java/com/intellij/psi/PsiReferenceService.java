// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public abstract class PsiReferenceService {
  /** What a caller asks references for (an offset, a kind); the stand-in's callers ask for all. */
  public static class Hints {
    public static final Hints NO_HINTS = new Hints();

    /** The offset in the element that the caller asks references at; null for all. */
    public Integer offsetInElement;
  }
}
