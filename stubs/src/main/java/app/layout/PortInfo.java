// Stand-in for the host platform: only what the parts call.
package app.layout;

public interface PortInfo {
  default PortOwner getOwner() {
    return null;
  }

  default int getCount() {
    return 0;
  }
}
