// Stand-in for the host platform: only what the parts call.
package jetbrains.buildServer.messages.serviceMessages;

/** A "##teamcity[...]" message. */
public class ServiceMessage {
  private final String myText;

  public ServiceMessage(String text) {
    myText = text;
  }

  public String asString() {
    return myText;
  }
}
