// Stand-in for the host platform: only what the parts call.
package b.e.b.reader;

public class ParseContext {
}
