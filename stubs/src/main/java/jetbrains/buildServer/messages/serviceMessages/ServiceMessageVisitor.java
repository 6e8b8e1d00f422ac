// Stand-in for the host platform: only what the parts call.
package jetbrains.buildServer.messages.serviceMessages;

/** Receives the service messages parsed from test output. */
public interface ServiceMessageVisitor {
}
