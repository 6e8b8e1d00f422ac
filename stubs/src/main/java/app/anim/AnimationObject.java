// Stand-in for the host platform: only what the parts call.
package app.anim;

/** An animation: set up, drawn frame by frame over its time from 0 to 1, then disposed. */
public interface AnimationObject {
  void calcFrame(double time);

  default void initAnimation() {
  }

  default void disposeAnimation() {
  }
}
