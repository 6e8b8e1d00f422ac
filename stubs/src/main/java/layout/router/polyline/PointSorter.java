// Stand-in for the host platform: only what the parts call.
package layout.router.polyline;

public class PointSorter {
}
