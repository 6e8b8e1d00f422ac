// Stand-in for the host platform: only what the parts call.
package app.layout.polyline.support;

public class LayerStructure {
}
