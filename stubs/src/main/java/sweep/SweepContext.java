// Stand-in for the host platform: only what the parts call.
package sweep;

public class SweepContext {
}
