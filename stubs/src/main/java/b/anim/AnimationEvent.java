// Stand-in for the host platform: only what the parts call.
package b.anim;

/** An event of an animation, by type. */
public class AnimationEvent {
  private final int type;

  public AnimationEvent(int type) {
    this.type = type;
  }

  public int getType() {
    return type;
  }
}
