// Stand-in for the host platform: only what the parts call.
package app.layout.polyline.support;

/** A layerer that can run on a given layer structure. */
public interface IncrementalLayerer {
}
