// Stand-in for the host platform: only what the parts call.
package app.core;

public class Styles {
    public static Object DEFAULT;
}
