/*
 * Checks Spring Integration XML DOM elements for configuration mistakes and reports each one to an
 * annotation holder. Each visited element goes through the namespace checks (AMQP, core, file,
 * JDBC, JMS, JMX, MongoDB). Each check tests the element's type with instanceof and then either
 * hands the rule to SpringDomInspectionUtils or creates a problem itself. After that, channel
 * adapters get an id-or-channel check, and input/output channel owners get poller checks based on
 * their input channel's bean class. A flag shared across visits records a default poller once one
 * is seen, so results for later elements depend on visit order. A missing MBean server is reported
 * with a quick fix that adds an mbean-server element.
 */
package com.intellij.spring.integration.inspections;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.spring.integration.SpringIntegrationBundle;
import com.intellij.spring.integration.model.xml.amqp.ContainerAndTemplateSharedAttributes;
import com.intellij.spring.integration.model.xml.amqp.InboundType;
import com.intellij.spring.integration.model.xml.core.BasePoller;
import com.intellij.spring.integration.model.xml.core.ChannelAdapterDomSpringBean;
import com.intellij.spring.integration.model.xml.core.CommonClaimCheck;
import com.intellij.spring.integration.model.xml.core.ExpressionOrInnerEndpointDefinitionAware;
import com.intellij.spring.integration.model.xml.core.HandlerEndpoint;
import com.intellij.spring.integration.model.xml.core.InnerExpression;
import com.intellij.spring.integration.model.xml.core.InputOutputChannelOwner;
import com.intellij.spring.integration.model.xml.core.Poller;
import com.intellij.spring.integration.model.xml.core.Splitter;
import com.intellij.spring.integration.model.xml.file.OutboundFileBase;
import com.intellij.spring.integration.model.xml.jdbc.Jdbc;
import com.intellij.spring.integration.model.xml.jdbc.JdbcChannelAdapter;
import com.intellij.spring.integration.model.xml.jms.Channel;
import com.intellij.spring.integration.model.xml.jms.JmsChannelAdapter;
import com.intellij.spring.integration.model.xml.jms.MessageDrivenChannelAdapter;
import com.intellij.spring.integration.model.xml.jmx.MbeanServerIdentifier;
import com.intellij.spring.integration.model.xml.mongodb.MongodbAdapterType;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.highlighting.dom.SpringDomInspectionUtils;
import com.intellij.spring.model.xml.beans.Beans;
import com.intellij.spring.model.xml.beans.SpringBean;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomElementVisitor;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;
import com.intellij.util.xml.reflect.DomCollectionChildDescription;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import static com.intellij.spring.model.highlighting.dom.SpringDomInspectionUtils.hasAny;
import static com.intellij.spring.model.highlighting.dom.SpringDomInspectionUtils.hasMoreThanOne;

class ModelGenericVisitor implements DomElementVisitor {

  /**
   * Receives every problem this visitor reports; it is also handed to the inspection utilities so
   * their problems land in the same place.
   */
  private final DomElementAnnotationHolder holder;
  private final SpringDomInspectionUtils mySpringDomInspectionUtils;

  /**
   * Set in checkCore when a poller with default="true" is visited and never reset. It only
   * silences the poller-required problem for owners visited after that poller.
   */
  private boolean foundGlobalDefaultPoller = false;

  ModelGenericVisitor(DomElementAnnotationHolder holder) {
    this.holder = holder;
    mySpringDomInspectionUtils = new SpringDomInspectionUtils(holder);
  }

  /**
   * Handles one element per call; nothing here walks into child elements, so the caller decides
   * what gets visited.
   */
  public void visitDomElement(DomElement element) {
    checkGenericAttributes(element);
  }

  private void checkGenericAttributes(final DomElement element) {
    checkAmqp(element);
    checkCore(element);
    checkFile(element);
    checkJdbc(element);
    checkJms(element);
    checkJmx(element);
    checkMongodb(element);

    if (element instanceof ChannelAdapterDomSpringBean) {
      ChannelAdapterDomSpringBean channelBean = (ChannelAdapterDomSpringBean)element;
      mySpringDomInspectionUtils.oneOfOrAllRequired(channelBean, channelBean.getId(), channelBean.getChannel());
    }

    if (element instanceof InputOutputChannelOwner) {
      final InputOutputChannelOwner owner = (InputOutputChannelOwner)element;
      // A null pointer means the input-channel attribute is unset or does not resolve, and in that
      // case no poller rule is applied.
      final SpringBeanPointer inputChannel = owner.getInputChannel().getValue();
      if (inputChannel != null) {
        final PsiClass channelClass = inputChannel.getBeanClass();
        // Both the older integration-core and the newer messaging interface names are accepted.
        // The false argument lets the channel class itself match the name.
        final boolean isPollableChannelInheritor = InheritanceUtil.isInheritor(channelClass, false, "org.springframework.integration.core.PollableChannel") ||
                                                   InheritanceUtil.isInheritor(channelClass, false, "org.springframework.messaging.PollableChannel");
        if (isPollableChannelInheritor) {
          // Only nested poller tags count (tags true, attributes false). For example, an owner
          // whose input channel is a queue-like pollable channel, with no nested poller and no
          // earlier default poller, gets this problem.
          if (!foundGlobalDefaultPoller && DomUtil.getDefinedChildrenOfType(owner, BasePoller.class, true, false).isEmpty()) {
            holder.createProblem(owner, SpringIntegrationBundle.message("SpringIntegrationModelInspection.input.channel.nested.or.global.poller.required"));
          }
        } else {
          // Checked only when the class is not pollable, so a class implementing both interfaces
          // is handled by the pollable branch.
          final boolean isSubscribableChannelInheritor = InheritanceUtil.isInheritor(channelClass, false, "org.springframework.integration.core.SubscribableChannel") ||
                                                         InheritanceUtil.isInheritor(channelClass, false, "org.springframework.messaging.SubscribableChannel");
          // The reverse rule: a subscribable input channel must not have a nested poller.
          if (isSubscribableChannelInheritor && !DomUtil.getDefinedChildrenOfType(owner, BasePoller.class, true, false).isEmpty()) {
            holder.createProblem(owner, SpringIntegrationBundle.message("SpringIntegrationModelInspection.input.channel.no.nested.poller.allowed"));
          }
        }
      }
    }
  }

  private void checkAmqp(final DomElement element) {
    if (element instanceof ContainerAndTemplateSharedAttributes) {
      ContainerAndTemplateSharedAttributes attributes = (ContainerAndTemplateSharedAttributes)element;
      // The connection-factory attribute is checked by the utilities, with rabbitConnectionFactory
      // passed as the bean name.
      mySpringDomInspectionUtils.explicitBeanRequired(attributes, attributes.getConnectionFactory(), "rabbitConnectionFactory");
    }

    if (element instanceof InboundType) {
      InboundType inboundType = (InboundType)element;
      // Either a listener container or queue names is enough. The problem is raised only when both
      // are absent.
      if (hasAny(inboundType.getListenerContainer())) return;
      if (hasAny(inboundType.getQueueNames())) return;

      holder.createProblem(element, SpringIntegrationBundle.message("SpringIntegrationModelInspection.amqp.inbound.queue.names.required.if.no.listener.container"));
    }

  }

  private void checkMongodb(final DomElement element) {
    if (element instanceof MongodbAdapterType) {
      MongodbAdapterType adapterType = (MongodbAdapterType)element;
      // Collection name and collection-name expression are mutually exclusive.
      mySpringDomInspectionUtils.onlyOneOf(adapterType, adapterType.getCollectionName(), adapterType.getCollectionNameExpression());
    }
  }

  private void checkCore(final DomElement element) {
    if (element instanceof CommonClaimCheck) {
      CommonClaimCheck transformer = (CommonClaimCheck)element;
      // The message-store attribute is checked the same way, with messageStore as the bean name.
      mySpringDomInspectionUtils.explicitBeanRequired(transformer, transformer.getMessageStore(), "messageStore");
    }

    if (element instanceof ExpressionOrInnerEndpointDefinitionAware) {
      final ExpressionOrInnerEndpointDefinitionAware springBean = (ExpressionOrInnerEndpointDefinitionAware)element;
      // Elements whose DOM definition declares more than four collection child kinds skip the
      // ref/expression/bean check entirely.
      if (springBean.getGenericInfo().getCollectionChildrenDescriptions().size() > 4) return;
      final boolean isSplitter = springBean instanceof Splitter;
      // && binds tighter than ||, so splitters are exempt only from the "at least one" rule. For
      // example, a splitter with none of the three passes, but a splitter with both ref and
      // expression is still reported.
      if (!isSplitter && !hasAny(getExpression(springBean), springBean.getRef(), getBeanOrScript(springBean)) ||
          hasMoreThanOne(getExpression(springBean), springBean.getRef(), getBeanOrScript(springBean))) {
        holder.createProblem(springBean, SpringIntegrationBundle.message("SpringIntegrationModelInspection.ref.expression.or.inner.bean"));
      }
    } else if (element instanceof HandlerEndpoint) {
      final HandlerEndpoint handlerEndpoint = (HandlerEndpoint)element;
      if (hasMoreThanOne(handlerEndpoint.getRef(), getBeanOrScript(handlerEndpoint))) {
        holder.createProblem(handlerEndpoint, SpringIntegrationBundle.message("SpringIntegrationModelInspection.ref.or.inner.bean"));
      }
    }
    if (element instanceof Poller) {
      Poller poller = (Poller)element;
      // An unset default attribute gives null and leaves the flag unchanged.
      if (poller.getDefault().getValue() == Boolean.TRUE) {
        foundGlobalDefaultPoller = true;
      }
    }
  }

  @NotNull
  private static DomElement getExpression(@NotNull ExpressionOrInnerEndpointDefinitionAware endpointDefinitionAware) {
    final List<InnerExpression> expressions = endpointDefinitionAware.getExpressions();
    DomElement element = expressions.size() > 0 ? expressions.get(0) : endpointDefinitionAware.getExpressionAttr();
    return element;
  }

  @NotNull
  private static DomElement getBeanOrScript(HandlerEndpoint springBean) {
    final SpringBean bean = springBean.getBean();
    final DomElement element = DomUtil.hasXml(bean) ? bean : springBean.getScript();
    return element;
  }

  private void checkFile(final DomElement element) {
    if (element instanceof OutboundFileBase) {
      OutboundFileBase outboundFileBase = (OutboundFileBase)element;
      // Directory and directory expression are mutually exclusive.
      mySpringDomInspectionUtils.onlyOneOf(element, outboundFileBase.getDirectory(), outboundFileBase.getDirectoryExpression());
    }
  }

  private void checkJdbc(final DomElement element) {
    if (element instanceof Jdbc) {
      final Jdbc jdbc = (Jdbc)element;
      // Either a data source or a JDBC operations reference must be given.
      mySpringDomInspectionUtils.oneOfRequired(jdbc, jdbc.getDataSource(), jdbc.getJdbcOperations());
    }
    if (element instanceof JdbcChannelAdapter) {
      final JdbcChannelAdapter channelAdapter = (JdbcChannelAdapter)element;
      // The query may come from the attribute or from a nested query element.
      mySpringDomInspectionUtils.oneOfRequired(channelAdapter, channelAdapter.getQueryAttr(), channelAdapter.getQuery());
    }
  }

  private void checkJms(final DomElement element) {
    if (element instanceof JmsChannelAdapter) {
      final JmsChannelAdapter channelAdapter = (JmsChannelAdapter)element;
      // Destination and destination name are mutually exclusive, whatever the other checks find.
      mySpringDomInspectionUtils.onlyOneOf(channelAdapter, channelAdapter.getDestination(), channelAdapter.getDestinationName());

      final boolean messageDrivenChannelAdapter = channelAdapter instanceof MessageDrivenChannelAdapter;
      // Message-driven adapters are satisfied by a container; all other JMS adapters are satisfied
      // by a jms-template.
      boolean hasJmsTemplateOrContainer = messageDrivenChannelAdapter ? hasAny(((MessageDrivenChannelAdapter)channelAdapter).getContainer())
                                                                      : hasAny(channelAdapter.getJmsTemplate());

      if (hasJmsTemplateOrContainer) return;

      // Without a template or container, a destination or destination name must be set. For
      // example, an outbound adapter with none of these gets the problem below.
      if (hasAny(channelAdapter.getDestination(), channelAdapter.getDestinationName())) return;

      holder.createProblem(channelAdapter, SpringIntegrationBundle.message("SpringIntegrationModelInspection.jms.channel.adapter.either.x.or.others"));
    }

    if (element instanceof Channel) {
      final Channel channel = (Channel)element;
      // Delivery mode, time-to-live and priority matter only when explicit QoS is enabled; an
      // unset flag is treated as disabled.
      if (channel.getExplicitQosEnabled().getValue() != Boolean.TRUE && hasAny(channel.getDeliveryPersistent(), channel.getTimeToLive(), channel.getPriority())) {
        holder.createProblem(channel, SpringIntegrationBundle.message("SpringIntegrationModelInspection.jms.qos.not.effective"));
      }
    }
  }

  private void checkJmx(final DomElement element) {
    if (element instanceof MbeanServerIdentifier) {
      final MbeanServerIdentifier mbeanServerIdentifier = (MbeanServerIdentifier)element;
      // An explicit server attribute settles the check. Otherwise a bean named mbeanServer of the
      // MBeanServer type is looked for.
      if (DomUtil.hasXml(mbeanServerIdentifier.getServer())) return;
      final boolean exists = SpringDomInspectionUtils.existsBean(mbeanServerIdentifier, "javax.management.MBeanServer", "mbeanServer");
      if (exists) return;

      // The fix keeps a reference to this element so it can find the enclosing beans element
      // later.
      holder.createProblem(mbeanServerIdentifier, SpringIntegrationBundle.message("SpringIntegrationModelInspection.mbean.server.not.found"),
                           new CreateMBeanServerQuickFix(mbeanServerIdentifier));
    }
  }

  /**
   * Adds an empty mbean-server child to the beans element that encloses the reported element.
   */
  private static class CreateMBeanServerQuickFix implements LocalQuickFix {

    /**
     * Captured when the problem is created; applyFix uses it instead of the descriptor's element.
     */
    private final MbeanServerIdentifier myMbeanServerIdentifier;

    private CreateMBeanServerQuickFix(MbeanServerIdentifier mbeanServerIdentifier) {
      myMbeanServerIdentifier = mbeanServerIdentifier;
    }

    @NotNull
    public String getFamilyName() {
      return SpringIntegrationBundle.message("SpringIntegrationModelInspection.quickfix.create.context.mbean");
    }

    @Override
    public void applyFix(@NotNull final Project project, @NotNull final ProblemDescriptor descriptor) {

      // Non-strict lookup, so the element itself counts if it is a beans element. When no beans
      // ancestor exists, the fix does nothing.
      final Beans beans = myMbeanServerIdentifier.getParentOfType(Beans.class, false);
      if (beans != null) {
        final DomCollectionChildDescription mbeanServer =
          beans.getGenericInfo().getCollectionChildDescription("mbean-server", "Spring Context namespace key");
        if (mbeanServer != null) {
          // Appends a new mbean-server element with no attributes set.
          mbeanServer.addValue(beans);
        }
      }
    }
  }

}
