// Stand-in for the host platform: only what the parts call.
package a.g;

public class N {
}
