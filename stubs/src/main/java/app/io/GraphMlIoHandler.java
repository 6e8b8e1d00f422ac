// Stand-in for the host platform: only what the parts call.
package app.io;

public class GraphMlIoHandler extends IoHandler {
}
