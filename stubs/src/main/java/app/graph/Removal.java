// Stand-in for the host platform: only what the parts call.
package app.graph;

/** The record of one removal. */
public class Removal {
}
