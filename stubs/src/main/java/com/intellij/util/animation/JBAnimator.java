// Stand-in for the host platform: only what the parts call.
package com.intellij.util.animation;

/** Plays animations; the stand-in jumps to their end state at once. */
public class JBAnimator {
  private long id;

  public JBAnimator() {
  }

  public long animate(Animation... animations) {
    for (Animation animation : animations) {
      animation.update(1.0);
      animation.fireExpired();
    }
    return ++id;
  }
}
