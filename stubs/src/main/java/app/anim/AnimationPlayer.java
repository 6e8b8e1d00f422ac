// Stand-in for the host platform: only what the parts call.
package app.anim;

import b.anim.AnimationEvent;
import b.anim.AnimationListener;
import java.util.ArrayList;
import java.util.List;

/** Plays animations for its targets and tells its listeners when one begins and ends. */
public class AnimationPlayer {
  public static final int BEGIN = 0;
  public static final int END = 1;

  private final boolean blocking;
  private final List<AnimationListener> listeners = new ArrayList<>();
  private final List<Object> targets = new ArrayList<>();

  public AnimationPlayer(boolean blocking) {
    this.blocking = blocking;
  }

  public void addAnimationListener(AnimationListener listener) {
    listeners.add(listener);
  }

  public void addTarget(Object target) {
    targets.add(target);
  }

  /** Plays the animation: the stand-in runs it to its end at once. */
  public void play(AnimationObject animation) {
    for (AnimationListener l : listeners) l.onAnimationEvent(new AnimationEvent(BEGIN));
    animation.initAnimation();
    animation.calcFrame(1.0);
    animation.disposeAnimation();
    for (AnimationListener l : listeners) l.onAnimationEvent(new AnimationEvent(END));
  }
}
