// Stand-in for the host platform: only what the parts call.
package layout.base;

public class Node2 {
}
