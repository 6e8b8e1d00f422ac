/*
 * Package-private class with no members.
 */
package app.layout.polyline;

class LayerConstants {
}
