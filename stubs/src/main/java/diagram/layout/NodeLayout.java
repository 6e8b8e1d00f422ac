// Stand-in for the host platform: only what the parts call.
package diagram.layout;

public class NodeLayout {
}
