// Stand-in for the host platform: only what the parts call.
package app.table;

import java.awt.geom.Point2D;

public class ControlPoint extends Point2D.Double {
}
