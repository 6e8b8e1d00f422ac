// Stand-in for the host platform: only what the parts call.
package b.anim;

/** Told of the events of an animation. */
public interface AnimationListener {
  void onAnimationEvent(AnimationEvent event);
}
