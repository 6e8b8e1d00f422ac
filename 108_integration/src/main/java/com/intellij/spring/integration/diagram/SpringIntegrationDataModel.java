/*
 * Builds the nodes and message-flow edges of a Spring Integration diagram from the Spring model of
 * the element the diagram was opened for. Each refresh throws away all nodes and edges and
 * rebuilds them in a fixed order. It first collects the channel beans, then walks every XML bean
 * for endpoint channel attributes and wire-taps, and then links annotated method endpoints to
 * channels by name. The direction of an XML edge comes from the attribute name, the parent
 * element's XML name and the parent's presentation icon. Nodes are shared through
 * getOrCreateElement, which reuses a node whose wrapped object equals the bean, so one channel
 * collects edges from many endpoints.
 */
package com.intellij.spring.integration.diagram;

import com.intellij.diagram.DiagramDataModel;
import com.intellij.diagram.DiagramEdge;
import com.intellij.diagram.DiagramNode;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlElement;
import com.intellij.spring.CommonSpringModel;
import com.intellij.spring.SpringModelVisitorUtils;
import com.intellij.spring.integration.model.jam.SpringIntegrationJamBridgeFrom;
import com.intellij.spring.integration.model.jam.SpringIntegrationJamBridgeTo;
import com.intellij.spring.integration.model.jam.SpringIntegrationJamMethodEndpoint;
import com.intellij.spring.integration.model.jam.SpringIntegrationJamTransformer;
import com.intellij.spring.integration.model.xml.core.EndpointDomBean;
import com.intellij.spring.integration.model.xml.core.InterceptorsOwner;
import com.intellij.spring.integration.model.xml.core.WireTap;
import com.intellij.spring.integration.util.SpringIntegrationUtil;
import com.intellij.spring.model.BeanService;
import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.SpringImplicitBean;
import com.intellij.spring.model.jam.javaConfig.ContextJavaBean;
import com.intellij.spring.model.xml.DomSpringBean;
import com.intellij.spring.model.xml.beans.SpringBean;
import com.intellij.spring.perspectives.diagrams.beans.SpringElementWrapper;
import com.intellij.spring.perspectives.diagrams.edges.MessageFlowEdge;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomElementVisitor;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.GenericDomValue;

import icons.SpringIntegrationIcons;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringIntegrationDataModel extends DiagramDataModel<SpringElementWrapper> {
  /**
   * Per-node user-data flag set by setProcessed; it keeps processDependencies from scanning the
   * same endpoint's attributes twice when that node is reached again during a refresh.
   */
  private static final Key<Boolean> PROCESSED_KEY = Key.create("PROCESSED_KEY");
  /**
   * Attribute names whose channel feeds the endpoint, so createIntegrationEdge draws channel to
   * endpoint; outbound gateways are handled before this set is consulted.
   */
  private static final Set<String> INBOUND_CHANNELS =
    ContainerUtil.set("input-channel", "default-reply-channel", "reply-channel");
  /**
   * Attribute names whose channel receives from the endpoint, giving an endpoint-to-channel edge
   * with no label.
   */
  private static final Set<String> OUTBOUND_CHANNELS =
    ContainerUtil.set("default-output-channel", "output-channel", "default-request-channel", "request-channel",
                      "default-publisher-channel", "default-channel", "nullChannel");
  /**
   * Side outputs such as error or discard channels; they also point endpoint to channel, but the
   * edge carries the attribute name as its label.
   */
  private static final Set<String> NON_STANDARD_OUTBOUND_CHANNELS =
    ContainerUtil.set("error-channel", "discard-channel", "return-channel", "on-success-result-channel",
                      "on-failure-result-channel", "confirm-ack-channel", "confirm-nack-channel");
  /**
   * A bare "channel" attribute has no direction of its own; isInboundChannel and isOutBoundChannel
   * decide it from the parent element's icon or XML element name.
   */
  private static final String CHANNEL = "channel";
  /**
   * XML element names whose "channel" attribute is treated as a target of the enclosing endpoint.
   */
  private static final Set<String> ROUTER_OUTBOUND_CHANNEL_PARENTS = ContainerUtil.set("mapping", "recipient");
  /**
   * On an outbound gateway, request-channel feeds the gateway and reply-channel leaves it, the
   * reverse of the general sets, so both helpers test these two names first.
   */
  private static final String OUTBOUND_GATEWAY_INBOUND = "request-channel";
  private static final String OUTBOUND_GATEWAY_OUTBOUND = "reply-channel";

  /**
   * Wrapper the diagram was opened for; each refresh takes the module and the processing Spring
   * model from it.
   */
  private final SpringElementWrapper myElement;
  /**
   * Current diagram nodes; getNode finds entries by linear scan over the wrapped objects.
   */
  private final Collection<DiagramNode<SpringElementWrapper>> myNodes = new HashSet<>();
  private final Collection<DiagramEdge<SpringElementWrapper>> myEdges = new HashSet<>();

  /**
   * Channel beans found on the last refresh; attribute values and nested wire-taps are only linked
   * when they resolve to a pointer in this set.
   */
  private final Collection<SpringBeanPointer> messageChannels = new HashSet<>();

  /**
   * Annotated transformer endpoints; their inbound channel names let findMessageChannelByName make
   * a pointer for a name that matches no channel bean.
   */
  private final Collection<SpringIntegrationJamTransformer> transformers = new HashSet<>();

  public SpringIntegrationDataModel(Project project,
                                    SpringIntegrationDiagramProvider provider,
                                    SpringElementWrapper element) {
    super(project, provider);
    myElement = element;
  }

  @NotNull
  @Override
  public Collection<? extends DiagramNode<SpringElementWrapper>> getNodes() {
    return myNodes;
  }

  @NotNull
  @Override
  public Collection<? extends DiagramEdge<SpringElementWrapper>> getEdges() {
    return myEdges;
  }

  @NotNull
  @Override
  public String getNodeName(DiagramNode<SpringElementWrapper> n) {
    return n.getIdentifyingElement().getName();
  }

  @Nullable
  @Override
  public DiagramNode<SpringElementWrapper> addElement(SpringElementWrapper element) {
    // Builds and stores a node for any wrapper, without the lookup by wrapped object that
    // getOrCreateElement performs.
    SpringIntegrationNode node = new SpringIntegrationNode(element, getProvider());
    myNodes.add(node);
    return node;
  }

  @Override
  public void refreshDataModel() {
    // Both sets are emptied before the early returns, so a missing module, dumb mode (indexes not
    // ready) or a null model leaves an empty diagram rather than stale nodes.
    myEdges.clear();
    myNodes.clear();

    final Module module = myElement.getModule();
    if (module == null || DumbService.isDumb(getProject())) {
      return;
    }
    CommonSpringModel applicationModel = myElement.getProcessingSpringModel(false);
    if (applicationModel == null) return;
    // Channels must be collected before the bean loop, because processEndpoints and
    // processInterceptors test membership in this set.
    messageChannels.clear();
    messageChannels.addAll(SpringIntegrationUtil.getMessageChannels(module, () -> applicationModel));

    // Only DOM beans from the model pass through this loop; annotated method endpoints are handled
    // after it.
    Set<SpringBeanPointer> springBeanPointers = SpringModelVisitorUtils.getAllDomBeans(applicationModel);
    for (SpringBeanPointer pointer: springBeanPointers) {
      processEndpoints(applicationModel, pointer);
      processInterceptors(applicationModel, pointer);
    }

    Set<SpringIntegrationJamMethodEndpoint> methodEndpoints = SpringIntegrationDataModelUtils.getJamMethodEndpoints(applicationModel);
    // Filled before the endpoint loop, because findMessageChannelByName falls back to these
    // transformers when a name matches no channel bean.
    transformers.clear();
    transformers.addAll(methodEndpoints.stream()
                           .filter(SpringIntegrationJamTransformer.class::isInstance)
                           .map(SpringIntegrationJamTransformer.class::cast)
                           .collect(Collectors.toSet()));
    for (SpringIntegrationJamMethodEndpoint methodEndpoint : methodEndpoints) {
      DiagramNode<SpringElementWrapper> jamMethodNode = getOrCreateElement(methodEndpoint, module);
      if (jamMethodNode == null) continue;

      // Outbound names give method-to-channel edges and inbound names give channel-to-method
      // edges; a name that matches neither a channel bean nor a transformer input is skipped.
      for (String outboundChannelName : methodEndpoint.getOutboundChannelNames()) {
        SpringBeanPointer outboundChannel = findMessageChannelByName(messageChannels, transformers, outboundChannelName, module);
        if (outboundChannel == null) continue;
        DiagramNode<SpringElementWrapper> outboundChannelNode = getOrCreateElement(outboundChannel, applicationModel);
        if (outboundChannelNode != null) {
          addEdge(new MessageFlowEdge(jamMethodNode, outboundChannelNode, methodEndpoint.getPsiElement()));
        }
      }

      for (String inboundChannelName : methodEndpoint.getInboundChannelNames()) {
        SpringBeanPointer inboundChannel = findMessageChannelByName(messageChannels, transformers, inboundChannelName, module);
        if (inboundChannel == null) continue;
        DiagramNode<SpringElementWrapper> inboundChannelNode = getOrCreateElement(inboundChannel, applicationModel);
        if (inboundChannelNode != null) {
          addEdge(new MessageFlowEdge(inboundChannelNode, jamMethodNode, methodEndpoint.getPsiElement()));
        }
      }

      // Bridge endpoints also get an edge to the channel bean whose Java-config definition is this
      // same method.
      if (methodEndpoint instanceof SpringIntegrationJamBridgeFrom) {
        addBridgeFromNodeChannel(applicationModel, methodEndpoint, jamMethodNode);
      }
      else if (methodEndpoint instanceof SpringIntegrationJamBridgeTo) {
        addBridgeToNodeChannel(applicationModel, methodEndpoint, jamMethodNode);
      }
    }
  }

  /**
   * The channel defined by the endpoint's own method is the source here: the edge runs channel to
   * method.
   */
  private void addBridgeToNodeChannel(CommonSpringModel applicationModel, SpringIntegrationJamMethodEndpoint methodEndpoint,
                                      DiagramNode<SpringElementWrapper> jamMethodNode) {
    SpringBeanPointer bridgeToChannelPointer = findContextBeanChannelForMethod(methodEndpoint.getPsiElement());
    if (bridgeToChannelPointer != null) {
      DiagramNode<SpringElementWrapper> inboundChannelNode = getOrCreateElement(bridgeToChannelPointer, applicationModel);
      if (inboundChannelNode != null) {
        addEdge(new MessageFlowEdge(inboundChannelNode, jamMethodNode, methodEndpoint.getPsiElement()));
      }
    }
  }

  /**
   * Mirror of addBridgeToNodeChannel with the edge reversed, from the method node to the channel
   * its own method defines.
   */
  private void addBridgeFromNodeChannel(CommonSpringModel applicationModel, SpringIntegrationJamMethodEndpoint methodEndpoint,
                                        DiagramNode<SpringElementWrapper> jamMethodNode) {
    SpringBeanPointer bridgeFromChannelPointer = findContextBeanChannelForMethod(methodEndpoint.getPsiElement());
    if (bridgeFromChannelPointer != null) {
      DiagramNode<SpringElementWrapper> outboundChannelNode = getOrCreateElement(bridgeFromChannelPointer, applicationModel);
      if (outboundChannelNode != null) {
        addEdge(new MessageFlowEdge(jamMethodNode, outboundChannelNode, methodEndpoint.getPsiElement()));
      }
    }
  }

  /**
   * Scans messageChannels for a Java-config bean whose PSI element equals the method; returns null
   * when the method defines no channel, for example when the channel comes from XML.
   */
  private SpringBeanPointer findContextBeanChannelForMethod(PsiMethod psiMethod) {
    for (SpringBeanPointer channel : messageChannels) {
      CommonSpringBean bean = channel.getSpringBean();
      if (!(bean instanceof ContextJavaBean)) continue;
      if (psiMethod.equals(((ContextJavaBean)bean).getPsiElement())) {
        return channel;
      }
    }
    return null;
  }

  /**
   * Only valid endpoint beans get a node; processDependencies then adds the edges for their
   * channel attributes.
   */
  private void processEndpoints(CommonSpringModel commonSpringModel, SpringBeanPointer beanPointer) {
    if (isIntegrationBeanPointer(beanPointer)) {
      DiagramNode<SpringElementWrapper> sourceNode = getOrCreateElement(beanPointer, commonSpringModel);
      if (sourceNode == null) return;
      processDependencies(beanPointer, sourceNode, commonSpringModel);
    }
  }

  /**
   * Handles two wire-tap forms: a tap inside a bean's interceptors list, giving an edge from that
   * bean to the tap's channel when it is a known channel, and a standalone wire-tap whose
   * comma-separated pattern picks channels by name.
   */
  private void processInterceptors(CommonSpringModel applicationModel, SpringBeanPointer beanPointer) {
    final CommonSpringBean springBean = beanPointer.getSpringBean();
    if (springBean instanceof InterceptorsOwner) {
      for (WireTap wireTap : ((InterceptorsOwner)springBean).getInterceptors().getWireTaps()) {
        final SpringBeanPointer wiredPointer = wireTap.getChannel().getValue();
        if (wiredPointer != null && messageChannels.contains(wiredPointer)) {
          addWiredTapDependency(applicationModel, beanPointer, wiredPointer, wireTap.getChannel().getXmlElement());
        }
      }
    }
    else if (springBean instanceof WireTap) {
      final SpringBeanPointer wiredPointer = ((WireTap)springBean).getChannel().getValue();
      if (wiredPointer != null) {
        final String pattern = ((WireTap) springBean).getPattern().getStringValue();
        if (StringUtil.isNotEmpty(pattern)) {
          // Example: pattern "orders, payments" splits into "orders" and " payments";
          // isInterceptorName trims each piece, so channels named "orders" and "payments" both
          // match by plain equality.
          final List<String> strings = StringUtil.split(pattern, ",");
          for (SpringBeanPointer messageChannel : messageChannels) {
            final String name = messageChannel.getName(); 
            for (String simplePattern : strings) {
              if (isInterceptorName(name, simplePattern)) {
                // Each matching channel gets its own edge to the tap's channel, anchored at the
                // tap's channel attribute.
                addWiredTapDependency(applicationModel, messageChannel, wiredPointer, ((WireTap)springBean).getChannel().getXmlElement());
              }
            }
          }
        }
      }
    }
  }

  /**
   * A blank name or pattern never matches; otherwise trimmed equality is tried first, then
   * simpleMatch with the trimmed pattern against the untrimmed name.
   */
  private static boolean isInterceptorName(final @Nullable String name, @NotNull String simplePattern) {
    if (StringUtil.isEmptyOrSpaces(name) || StringUtil.isEmptyOrSpaces(simplePattern)) return false; 
    if (name.trim().equals(simplePattern.trim())) return true;
    return SpringIntegrationDataModelUtils.simpleMatch(simplePattern.trim(), name);
  }

  /**
   * Both ends go through getOrCreateElement so they attach to existing nodes; the edge is labelled
   * "wire-tap" and passes the same true flag as the fallback edge in createIntegrationEdge.
   */
  private void addWiredTapDependency(CommonSpringModel applicationModel,
                                     SpringBeanPointer beanPointer,
                                     SpringBeanPointer wiredPointer,
                                     XmlElement wireTapAnchorElement) {
    final DiagramNode<SpringElementWrapper> source = getOrCreateElement(beanPointer, applicationModel);
    final DiagramNode<SpringElementWrapper> target = getOrCreateElement(wiredPointer, applicationModel);
    if (source == null || target == null) return;
    addEdge(new MessageFlowEdge(source, target, wireTapAnchorElement, "wire-tap", true));
  }

  /**
   * Bean names are tried first and the first match wins. Example: "out" that matches no channel
   * bean but appears as an inbound channel of some transformer yields an implicit MessageChannel
   * bean named "out". Returns null when neither source knows the name.
   */
  @Nullable
  private static SpringBeanPointer findMessageChannelByName(@NotNull Collection<SpringBeanPointer> messageChannels,
                                                            @NotNull Collection<SpringIntegrationJamTransformer> transformers,
                                                            @NotNull String name, Module module) {
    SpringBeanPointer messageChannelPointer = messageChannels.stream()
                                                             .filter(pointer -> name.equals(pointer.getName()))
                                                             .findFirst().orElse(null);
    if (messageChannelPointer != null) return messageChannelPointer;

    for (SpringIntegrationJamTransformer transformer : transformers) {
      for (String inboundChannelName : transformer.getInboundChannelNames()) {
        if (name.equals(inboundChannelName)) {
          return createPointer(name, transformer, module);
        }
      }
    }
    return null;
  }

  /**
   * Wraps a synthetic bean of type org.springframework.messaging.MessageChannel with the given
   * name in a pointer; returns null when SpringImplicitBean.create returns null.
   */
  @Nullable
  private static SpringBeanPointer createPointer(@NotNull String name,
                                                 @NotNull SpringIntegrationJamTransformer jamTransformer, @NotNull Module module) {
    SpringImplicitBean bean = SpringImplicitBean.create(module, "", "org.springframework.messaging.MessageChannel", name);
    return bean != null ? BeanService.getInstance().createSpringBeanPointer(bean) : null;
  }
  /**
   * The && checks isValid before getSpringBean is called; only EndpointDomBean instances count.
   */
  private static boolean isIntegrationBeanPointer(@NotNull final SpringBeanPointer pointer) {
    return pointer.isValid() && (
      pointer.getSpringBean() instanceof EndpointDomBean
    );
  }


  /**
   * The PROCESSED_KEY guard means each node's attributes are scanned at most once, however many
   * times processEndpoints reaches it.
   */
  protected void processDependencies(@NotNull SpringBeanPointer beanPointer,
                                     @NotNull DiagramNode<SpringElementWrapper> node, CommonSpringModel model) {
    if (isProcessed(node)) {
      return;
    }
    setProcessed(node);

    final CommonSpringBean springBean = beanPointer.getSpringBean();
    if (springBean instanceof EndpointDomBean) { 
      addPointedDependencies(node, springBean, model);
    }
  }

  private void addPointedDependencies(final DiagramNode<SpringElementWrapper> sourceNode, CommonSpringBean springBean, CommonSpringModel model) {
    // Plain SpringBean definitions are skipped; only other DOM beans are walked for channel
    // attributes.
    if (isCustomSchemaBean(springBean)) {
      ((DomSpringBean)springBean).acceptChildren(new DomElementVisitor() {
        @Override
        public void visitDomElement(DomElement element) {
          // An attribute with XML is tested as a channel reference; any other element recurses
          // into its defined children, so attributes on nested elements such as router mappings
          // are reached with the nested element as their parent, while the edge still starts at
          // the top-level endpoint node.
          if (element instanceof GenericAttributeValue && DomUtil.hasXml(element)) {
            final Object pointer = ((GenericDomValue)element).getValue();
            // A value that resolves to no bean, or to a bean outside messageChannels, adds
            // nothing.
            if (pointer instanceof SpringBeanPointer && messageChannels.contains(pointer)) {
              SpringBeanPointer messageChannelPointer = (SpringBeanPointer) pointer;
              final DiagramNode<SpringElementWrapper> target = getOrCreateElement(messageChannelPointer, model);
              if (target != null) {
                addEdge(createIntegrationEdge(sourceNode, target, (GenericAttributeValue)element));
              }
            }
          } else {
            final List<DomElement> children = DomUtil.getDefinedChildren(element, true, true);
            for (DomElement child: children) {
              child.accept(this);
            }
          }
        }
      });
    }
  }

  /**
   * Null arrives from createIntegrationEdge when the attribute has no XML; an edge equal to one
   * already stored is not added again.
   */
  private void addEdge(@Nullable DiagramEdge<SpringElementWrapper> edge) {
    if (edge == null) {
      return;
    }
    if (!myEdges.contains(edge)) {
      myEdges.add(edge);
    }
  }

  /**
   * The checks run inbound, outbound, side output, then fallback, and the first match wins. On a
   * plain element: input-channel gives channel to owner; output-channel gives owner to channel;
   * error-channel gives owner to channel labelled "error-channel"; any other name gives owner to
   * channel with its name and the true flag.
   */
  private static DiagramEdge<SpringElementWrapper> createIntegrationEdge(DiagramNode<SpringElementWrapper> owner,
                                                                         DiagramNode<SpringElementWrapper> target,
                                                                         final GenericAttributeValue domElement) {
    final XmlAttribute xmlAttribute = domElement.getXmlAttribute();
    // Every branch needs the attribute name, so an element without an XML attribute yields no
    // edge.
    if (xmlAttribute == null) {
      return null;
    }
    final String attributeName = xmlAttribute.getName();

    if (isInboundChannel(domElement, attributeName)) {
      return new MessageFlowEdge(target, owner, domElement.getXmlElement());
    }
    if (isOutBoundChannel(domElement, attributeName)) {
      return new MessageFlowEdge(owner, target, domElement.getXmlElement());
    }
    if (isNonStandardOutBoundChannel(attributeName)) {
      return new MessageFlowEdge(owner, target, domElement.getXmlElement(), attributeName);
    }

    return new MessageFlowEdge(owner, target,domElement.getXmlElement(), attributeName, true);
  }

  private static boolean isNonStandardOutBoundChannel(String attributeName) {
    return NON_STANDARD_OUTBOUND_CHANNELS.contains(attributeName);
  }

  /**
   * Example: "channel" on a "recipient" element, or on an element showing the InboundAdapter icon,
   * is outbound; on an outbound gateway reply-channel is outbound and request-channel is not.
   */
  private static boolean isOutBoundChannel(GenericAttributeValue domElement, String attributeName) {
    final DomElement parent = domElement.getParent();
    if (SpringIntegrationIcons.Diagram.OutboundGateway.equals(parent.getPresentation().getIcon())) {
      if (OUTBOUND_GATEWAY_INBOUND.equals(attributeName)) {
        return false;
      }
      if (OUTBOUND_GATEWAY_OUTBOUND.equals(attributeName)) {
        return true;
      }
    }
    final boolean isInboundAdapter = SpringIntegrationIcons.Diagram.InboundAdapter.equals(parent.getPresentation().getIcon());
    final boolean isOutBoundRouter = ROUTER_OUTBOUND_CHANNEL_PARENTS.contains(parent.getXmlElementName());
    return OUTBOUND_CHANNELS.contains(attributeName) ||
           CHANNEL.equals(attributeName) && (isOutBoundRouter ||
                                             isInboundAdapter);
  }

  /**
   * "channel" counts as inbound only when the parent shows the OutboundAdapter icon, so the edge
   * runs from the channel into that adapter.
   */
  private static boolean isInboundChannel(GenericAttributeValue domElement, String attributeName) {
    final DomElement parent = domElement.getParent();
    if (SpringIntegrationIcons.Diagram.OutboundGateway.equals(parent.getPresentation().getIcon())) {
      if (OUTBOUND_GATEWAY_INBOUND.equals(attributeName)) {
        return true;
      }
      if (OUTBOUND_GATEWAY_OUTBOUND.equals(attributeName)) {
        return false;
      }
    }
    final boolean isOutBoundAdapter = SpringIntegrationIcons.Diagram.OutboundAdapter.equals(parent.getPresentation().getIcon());
    return INBOUND_CHANNELS.contains(attributeName) ||
           CHANNEL.equals(attributeName) && (isOutBoundAdapter);
  }

  /**
   * True for DOM beans other than plain SpringBean definitions.
   */
  private static boolean isCustomSchemaBean(CommonSpringBean springBean) {
    return springBean instanceof DomSpringBean && !(springBean instanceof SpringBean);
  }

  private static void setProcessed(@NotNull DiagramNode<SpringElementWrapper> targetNode) {
    targetNode.putUserData(PROCESSED_KEY, true);
  }

  /**
   * An absent flag counts as not processed, which is the case for every node freshly built in a
   * refresh.
   */
  protected boolean isProcessed(@NotNull DiagramNode<SpringElementWrapper> targetNode) {
    final Boolean isProcessed = targetNode.getUserData(PROCESSED_KEY);
    return isProcessed != null && isProcessed.booleanValue();
  }

  /**
   * Reuses a node whose wrapped object equals the pointer; otherwise builds one from the pointer
   * and the model.
   */
  @Nullable
  public DiagramNode<SpringElementWrapper> getOrCreateElement(SpringBeanPointer beanPointer, CommonSpringModel applicationModel) {
    DiagramNode<SpringElementWrapper> target = getNode(beanPointer);
    if (target == null) {
      target = addNode(beanPointer, applicationModel);
    }
    return target;
  }

  /**
   * Same lookup-then-build as the pointer overload, keyed by the endpoint itself and built with
   * the module.
   */
  @Nullable
  public DiagramNode<SpringElementWrapper> getOrCreateElement(SpringIntegrationJamMethodEndpoint jamMethodEndpoint, Module module) {
    DiagramNode<SpringElementWrapper> target = getNode(jamMethodEndpoint);
    if (target == null) {
      target = addNode(jamMethodEndpoint, module);
    }
    return target;
  }

  /**
   * Compares the given object with each node's wrapped object via equals; cost grows with the node
   * count on every lookup.
   */
  @Nullable
  private DiagramNode<SpringElementWrapper> getNode(@NotNull Object bean) {
    for (DiagramNode<SpringElementWrapper> node : myNodes) {
      final Object wrapped = node.getIdentifyingElement().getWrapped();
      if (bean.equals(wrapped)) {
        return node;
      }
    }
    return null;
  }

  @Nullable
  public DiagramNode<SpringElementWrapper> addNode(SpringBeanPointer element, CommonSpringModel applicationModel) {
    // A null pointer gives null; otherwise createIntegrationBeanWrapper wraps it with the model.
    return element == null ? null : addNode(SpringIntegrationBeanPointerWrapper.createIntegrationBeanWrapper(element, applicationModel));
  }

  @Nullable
  public DiagramNode<SpringElementWrapper> addNode(SpringIntegrationJamMethodEndpoint element, Module module) {
    // A null endpoint gives null; otherwise createMessageEndpointWrapper wraps it with the module.
    return element == null ? null : addNode(SpringIntegrationMessageEndpointWrapper.createMessageEndpointWrapper(element, module));
  }

  /**
   * Returns the node just built even when an equal node was already in the set; in that case the
   * set keeps the earlier one.
   */
  @NotNull
  private DiagramNode<SpringElementWrapper> addNode(SpringElementWrapper element) {
    SpringIntegrationNode springIntegrationNode = new SpringIntegrationNode(element,getProvider());
    if (!myNodes.contains(springIntegrationNode)) {
      myNodes.add(springIntegrationNode);
    }
    return springIntegrationNode;
  }

  @NotNull
  @Override
  public ModificationTracker getModificationTracker() {
    // The project's DomManager serves as the tracker, so the diagram counts as changed whenever
    // its modification count changes.
    return DomManager.getDomManager(getProject());
  }

  /**
   * Nothing to release; the model holds only in-memory collections.
   */
  @Override
  public void dispose() {

  }
}
