// Stand-in for the host platform: only what the parts call.
package diagram.base;

public class EdgeList extends ItemList {
}
