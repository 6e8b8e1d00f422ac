// Stand-in for the host platform: only what the parts call.
package app.table;

public class Layouter {
}
