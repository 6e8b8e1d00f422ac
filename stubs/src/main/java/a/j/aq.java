// Stand-in for the host platform: only what the parts call.
package a.j;

public class aq {
}
