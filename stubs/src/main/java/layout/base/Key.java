// Stand-in for the host platform: only what the parts call.
package layout.base;

import java.util.HashSet;

/** A set of nodes held under one key. */
public class Key extends HashSet<Node2> {
}
