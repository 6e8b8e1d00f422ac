// Stand-in for the host platform: only what the parts call.
package layout.router.polyline;

public class Endpoint {
  public int index;
}
