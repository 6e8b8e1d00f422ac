// Stand-in for the host platform: only what the parts call.
package app.types;

/** The kind of an attribute's reference. */
public class Kind {
}
