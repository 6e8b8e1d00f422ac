/*
 * Holds the Swing icons used by the Spring Integration support, with each one loaded into a static
 * constant from a PNG resource. The nested Diagram class groups the images kept under
 * /icons/diagram, while SpringIntegration is the single icon taken from the /icons folder itself.
 */
package icons;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

public final class SpringIntegrationIcons {

  /**
   * Every path is an absolute resource path that IconLoader resolves through
   * SpringIntegrationIcons.class. The images must therefore be reachable from the same classpath
   * as this class.
   */
  private static Icon load(String path) {
    return IconLoader.getIcon(path, SpringIntegrationIcons.class);
  }

  /**
   * Diagram is a separate nested class, so it is initialized on the first access to any of its
   * fields. At that point all of its icons are loaded together, and none of them are loaded when
   * only the top-level icon is used.
   */
  public final static class Diagram {
    public static final Icon Aggregator = load("/icons/diagram/Aggregator.png");
    public static final Icon Barrier = load("/icons/diagram/Barrier.png");
    public static final Icon Bridge = load("/icons/diagram/Bridge.png");
    public static final Icon Chain = load("/icons/diagram/Chain.png");
    public static final Icon Channel = load("/icons/diagram/Channel.png");
    public static final Icon ClaimCheck = load("/icons/diagram/ClaimCheck.png");
    public static final Icon Container = load("/icons/diagram/Container.png");
    public static final Icon ContentFilter = load("/icons/diagram/ContentFilter.png");
    public static final Icon ControlBus = load("/icons/diagram/ControlBus.png");
    public static final Icon Converter = load("/icons/diagram/Converter.png");
    public static final Icon Delayer = load("/icons/diagram/Delayer.png");
    public static final Icon Enricher = load("/icons/diagram/Enricher.png");
    public static final Icon ExceptionRouter = load("/icons/diagram/ExceptionRouter.png");
    public static final Icon Filter = load("/icons/diagram/Filter.png");
    public static final Icon GraphController = load("/icons/diagram/GraphController.png");
    public static final Icon InboundAdapter = load("/icons/diagram/InboundAdapter.png");
    public static final Icon InboundGateway = load("/icons/diagram/InboundGateway.png");
    public static final Icon OutboundAdapter = load("/icons/diagram/OutboundAdapter.png");
    public static final Icon OutboundGateway = load("/icons/diagram/OutboundGateway.png");
    public static final Icon Placeholder = load("/icons/diagram/Placeholder.png");
    public static final Icon PubsubChannel = load("/icons/diagram/PubsubChannel.png");
    public static final Icon RecipientList = load("/icons/diagram/RecipientList.png");
    public static final Icon Resequencer = load("/icons/diagram/Resequencer.png");
    public static final Icon Router = load("/icons/diagram/Router.png");
    public static final Icon SecuredChannels = load("/icons/diagram/SecuredChannels.png");
    public static final Icon Selector = load("/icons/diagram/Selector.png");
    public static final Icon ServiceActivator = load("/icons/diagram/ServiceActivator.png");
    public static final Icon Splitter = load("/icons/diagram/Splitter.png");
    public static final Icon Transformer = load("/icons/diagram/Transformer.png");
  }

  /**
   * This constant is loaded when the outer class is initialized, independently of the Diagram
   * icons. It reads from the root /icons folder instead of /icons/diagram.
   */
  public static final Icon SpringIntegration = load("/icons/SpringIntegration.png");
}
