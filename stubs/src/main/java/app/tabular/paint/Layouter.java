// Stand-in for the host platform: only what the parts call.
package app.tabular.paint;

public class Layouter {
}
