// Stand-in for the host platform: only what the parts call.
package z.x;

/** An edge of the renamed graph engine. */
public class D {
  private final O source;
  private final O target;

  public D(O source, O target) {
    this.source = source;
    this.target = target;
  }

  public O z_4() { return source; }

  public O f_6() { return target; }
}
