// Stand-in for the host platform: only what the parts call.
package host;

import org.picocontainer.ComponentAdapter;
import org.picocontainer.defaults.DefaultPicoContainer;

/** The host's component container: an instance registered under a class name is the service of that name in {@link Registry}. */
public final class PicoServices extends DefaultPicoContainer {
  public static final PicoServices INSTANCE = new PicoServices();

  private PicoServices() {
  }

  @Override
  public ComponentAdapter registerComponentInstance(Object componentKey, Object componentInstance) {
    ComponentAdapter adapter = super.registerComponentInstance(componentKey, componentInstance);
    Registry.addService(componentKey.toString(), componentInstance);
    return adapter;
  }
}
