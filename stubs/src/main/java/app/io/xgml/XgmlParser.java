// Stand-in for the host platform: only what the parts call.
package app.io.xgml;

public class XgmlParser {
}
