/*
 * Checks Spring Integration XML configuration elements for conflicting, missing or wrongly typed
 * settings and reports each problem to one annotation holder. The catch-all visitDomElement does
 * nothing, so only the element kinds given their own visit method here are checked. Most checks
 * hand attribute pairs or triples to SpringDomInspectionUtils helpers such as onlyOneOf and
 * oneOfRequired. Checks those helpers cannot express build their problems directly with bundle
 * messages. The helpers and the direct problem reports share the same holder, so all findings for
 * an element end up together, and the three JDBC stored-procedure visitors share one parameter
 * check.
 */
package com.intellij.spring.integration.inspections;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.spring.integration.SpringIntegrationBundle;
import com.intellij.spring.integration.model.xml.core.Channel;
import com.intellij.spring.integration.model.xml.core.Filter;
import com.intellij.spring.integration.model.xml.core.Gateway;
import com.intellij.spring.integration.model.xml.core.GatewayMethod;
import com.intellij.spring.integration.model.xml.core.Header;
import com.intellij.spring.integration.model.xml.core.HeaderEnricher;
import com.intellij.spring.integration.model.xml.core.LoggingChannelAdapter;
import com.intellij.spring.integration.model.xml.core.MapToObjectTransformer;
import com.intellij.spring.integration.model.xml.core.Poller;
import com.intellij.spring.integration.model.xml.core.Queue;
import com.intellij.spring.integration.model.xml.core.Resequencer;
import com.intellij.spring.integration.model.xml.core.UserDefinedHeader;
import com.intellij.spring.integration.model.xml.event.InboundChannelAdapter;
import com.intellij.spring.integration.model.xml.file.OutboundFileBase;
import com.intellij.spring.integration.model.xml.ftp.OutboundChannelAdapter;
import com.intellij.spring.integration.model.xml.http.InboundGateway;
import com.intellij.spring.integration.model.xml.http.OutboundGateway;
import com.intellij.spring.integration.model.xml.jdbc.Parameter;
import com.intellij.spring.integration.model.xml.jdbc.StoredProcInboundChannelAdapter;
import com.intellij.spring.integration.model.xml.jdbc.StoredProcOutboundChannelAdapter;
import com.intellij.spring.integration.model.xml.jdbc.StoredProcOutboundGateway;
import com.intellij.spring.integration.model.xml.security.SecuredChannels;
import com.intellij.spring.integration.model.xml.ws.SoapAction;
import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.highlighting.dom.SpringDomInspectionUtils;
import com.intellij.spring.model.scope.SpringBeanScope;
import com.intellij.spring.model.xml.beans.SpringBean;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomElementVisitor;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;

import java.util.Collection;

class ModelSpecificVisitor implements DomElementVisitor {

  private final DomElementAnnotationHolder holder;
  /**
   * Built from the same holder as the field above, so problems reported through the helpers and
   * through holder.createProblem are collected in one place.
   */
  private final SpringDomInspectionUtils mySpringDomInspectionUtils;

  ModelSpecificVisitor(DomElementAnnotationHolder holder) {
    this.holder = holder;
    mySpringDomInspectionUtils = new SpringDomInspectionUtils(holder);
  }

  /**
   * Fallback for every element type without a more specific visit method; such elements produce no
   * problems.
   */
  @Override
  public void visitDomElement(DomElement element) {
  }

  public void visitChannel(Channel channel) {
    Queue queue = channel.getQueue();
    // The queue's message-store and ref are reported against the queue element when they conflict,
    // not against the channel.
    mySpringDomInspectionUtils.onlyOneOf(queue, queue.getMessageStore(), queue.getRef());

    // A dispatcher, given either as a nested element or as an attribute, cannot be combined with
    // any queue kind. For example, a channel with a dispatcher attribute and a priority-queue
    // child gets one problem on the channel.
    if (SpringDomInspectionUtils.hasAny(channel.getDispatcher(), channel.getDispatcherAttr()) &&
        SpringDomInspectionUtils.hasAny(channel.getQueue(), channel.getPriorityQueue(), channel.getRendezvousQueue())) {
      holder.createProblem(channel, SpringIntegrationBundle.message("SpringIntegrationModelInspection.channel.dispatcher.with.queue.definitions"));
    }
  }

  public void visitFilter(Filter filter) {
    // An explicit method attribute names the handler method, so the selector type check is skipped
    // entirely.
    if (DomUtil.hasXml(filter.getMethod())) return;
    final SpringBeanPointer value = filter.getRef().getValue();
    // An unresolved ref, or a bean whose class cannot be determined, is left alone rather than
    // reported.
    if (value == null) return;
    final PsiClass beanClass = value.getBeanClass();
    if (beanClass == null) return;

    // a public boolean single-argument method annotated with @Filter makes the MessageSelector type unnecessary
    for (PsiMethod method : beanClass.getMethods()) {
      if (method.getModifierList().hasModifierProperty(PsiModifier.PUBLIC) &&
          PsiType.BOOLEAN.equals(method.getReturnType()) &&
          method.getParameterList().getParametersCount() == 1 &&
          AnnotationUtil.isAnnotated(method, "org.springframework.integration.annotation.Filter", 0)) {
        return;
      }
    }
    // Reached only when no qualifying @Filter method was found, so the referenced bean must then
    // implement MessageSelector.
    mySpringDomInspectionUtils.beanOfType(filter.getRef(), "org.springframework.integration.core.MessageSelector");
  }

  public void visitGateway(Gateway gateway) {
    PsiClass psiClass = gateway.getServiceInterface().getValue();
    // An unresolved service-interface class yields null and is not reported here; only a resolved
    // concrete or abstract class is.
    if (psiClass != null && !psiClass.isInterface()) {
      holder.createProblem(gateway.getServiceInterface(), SpringIntegrationBundle.message("SpringIntegrationModelInspection.interface.is.expected.here"));
    }

    // Every header of every gateway method may set either a value or an expression, and conflicts
    // are reported on that header.
    for (GatewayMethod gatewayMethod : gateway.getMethods()) {
      for (Header header : gatewayMethod.getHeaders()) {
        mySpringDomInspectionUtils.onlyOneOf(header, header.getValue(), header.getExpression());
      }
    }
  }

  public void visitHeaderEnricher(HeaderEnricher headerEnricher) {
    for (UserDefinedHeader header : headerEnricher.getHeaders()) {
      // Unlike onlyOneOf, this passes when none of the four is set. For example, a header with
      // both ref and value gets one problem, while a header with only expression gets none.
      if (SpringDomInspectionUtils.hasMoreThanOne(header.getRef(), header.getExpressionAttr(), header.getValue(), header.getExpression())) {
        holder.createProblem(header, SpringIntegrationBundle.message("SpringIntegrationModelInspection.ref.expression.or.value"));
      }
    }
  }

  public void visitLoggingChannelAdapter(LoggingChannelAdapter loggingChannelAdapter) {
    mySpringDomInspectionUtils.onlyOneOf(loggingChannelAdapter, loggingChannelAdapter.getLogFullMessage(), loggingChannelAdapter.getExpression());
  }

  public void visitMapToObjectTransformerType(MapToObjectTransformer transformer) {
    // The ref and type attributes conflict; the scope check below still runs when both are
    // present.
    mySpringDomInspectionUtils.onlyOneOf(transformer, transformer.getRef(), transformer.getType());

    final SpringBeanPointer value = transformer.getRef().getValue();
    if (value != null) {
      final CommonSpringBean commonSpringBean = value.getSpringBean();
      // Beans not defined as XML bean elements have no scope attribute to inspect, so they are
      // skipped; the return ends the method because this is its last check.
      if (!(commonSpringBean instanceof SpringBean)) return;
      SpringBean springBean = (SpringBean)commonSpringBean;
      // Any scope value other than prototype, including singleton, is reported on the ref
      // attribute.
      if (springBean.getScope().getValue() != SpringBeanScope.PROTOTYPE_SCOPE) {
        holder.createProblem(transformer.getRef(), SpringIntegrationBundle.message("SpringIntegrationModelInspection.map.to.object.transformer.ref.must.be.prototype"));
      }
    }
  }

  public void visitPoller(Poller poller) {
    // An id may be omitted only when default is set to true. For example, a poller with no id and
    // no default attribute reads null and is reported, as is one with default set to false.
    if (!DomUtil.hasXml(poller.getId())) {
      Boolean value = poller.getDefault().getValue();
      if (value == null || !value.booleanValue()) {
        holder.createProblem(poller, SpringIntegrationBundle.message("SpringIntegrationModelInspection.poller.id.required.unless.default"));
      }
    }
    // The two pairs are checked separately: time-unit is reported when combined with cron, and
    // again when combined with trigger. Cron together with trigger is not checked here.
    mySpringDomInspectionUtils.onlyOneOf(poller, poller.getTimeUnit(), poller.getCron());
    mySpringDomInspectionUtils.onlyOneOf(poller, poller.getTimeUnit(), poller.getTrigger());
  }

  public void visitResequencer(Resequencer resequencer) {
    mySpringDomInspectionUtils.onlyOneOf(resequencer, resequencer.getReleasePartialSequences(), resequencer.getReleaseStrategy());
  }

  public void visitOutboundFileBase(OutboundFileBase outboundFileBase) {
    mySpringDomInspectionUtils.onlyOneOf(outboundFileBase, outboundFileBase.getFilenameGenerator(), outboundFileBase.getFilenameGeneratorExpression());
  }

  public void visitEventInboundChannelAdapter(InboundChannelAdapter inboundChannelAdapter) {
    final Collection<PsiClass> eventTypes = inboundChannelAdapter.getEventTypes().getValue();
    // A null value means the attribute is absent or unresolved, and nothing is checked.
    if (eventTypes != null) {
      for (PsiClass psiClass : eventTypes) {
        // Non-strict inheritance, so ApplicationEvent itself passes. Each failing class adds its
        // own problem, all placed on the event-types attribute, and each names the class and the
        // expected base.
        if (!InheritanceUtil.isInheritor(psiClass, false, "org.springframework.context.ApplicationEvent")) {
          holder.createProblem(inboundChannelAdapter.getEventTypes(),
                               SpringIntegrationBundle.message("SpringIntegrationModelInspection.incorrect.event.type",
                                                               psiClass.getQualifiedName(), "org.springframework.context.ApplicationEvent"));
        }
      }
    }
  }

  public void visitFileInboundChannelAdapter(com.intellij.spring.integration.model.xml.file.InboundChannelAdapter inboundChannelAdapter) {
    // Filter, filename-pattern and filename-regex form one three-way group; the FTP adapter below
    // applies the same group.
    mySpringDomInspectionUtils.onlyOneOf(inboundChannelAdapter, inboundChannelAdapter.getFilter(),
                                         inboundChannelAdapter.getFilenamePattern(),
                                         inboundChannelAdapter.getFilenameRegex());
  }

  public void visitFtpInboundChannelAdapter(com.intellij.spring.integration.model.xml.ftp.InboundChannelAdapter inboundChannelAdapter) {
    mySpringDomInspectionUtils.onlyOneOf(inboundChannelAdapter, inboundChannelAdapter.getFilter(),
                                         inboundChannelAdapter.getFilenamePattern(),
                                         inboundChannelAdapter.getFilenameRegex());
  }

  public void visitFtpOutboundChannelAdapter(OutboundChannelAdapter outboundChannelAdapter) {
    mySpringDomInspectionUtils.onlyOneOf(outboundChannelAdapter, outboundChannelAdapter.getRemoteFilenameGenerator(),
                                         outboundChannelAdapter.getRemoteFilenameGeneratorExpression());
  }

  public void visitHttpInboundChannelAdapter(com.intellij.spring.integration.model.xml.http.InboundChannelAdapter channelAdapter) {
    mySpringDomInspectionUtils.onlyOneOf(channelAdapter, channelAdapter.getViewName(), channelAdapter.getViewExpression());
  }

  public void visitHttpInboundGateway(InboundGateway inboundGateway) {
    mySpringDomInspectionUtils.onlyOneOf(inboundGateway, inboundGateway.getViewName(), inboundGateway.getViewExpression());
  }

  public void visitHttpOutboundChannelAdapter(com.intellij.spring.integration.model.xml.http.OutboundChannelAdapter adapter) {
    // Each attribute and its expression form are an independent pair, so an adapter can collect up
    // to three problems here. The outbound gateway below repeats the same three checks.
    mySpringDomInspectionUtils.onlyOneOf(adapter, adapter.getExpectedResponseType(), adapter.getExpectedResponseTypeExpression());
    mySpringDomInspectionUtils.onlyOneOf(adapter, adapter.getHttpMethod(), adapter.getHttpMethodExpression());
    mySpringDomInspectionUtils.onlyOneOf(adapter, adapter.getUrl(), adapter.getUrlExpression());
  }

  public void visitHttpOutboundGateway(OutboundGateway gateway) {
    mySpringDomInspectionUtils.onlyOneOf(gateway, gateway.getExpectedResponseType(), gateway.getExpectedResponseTypeExpression());
    mySpringDomInspectionUtils.onlyOneOf(gateway, gateway.getHttpMethod(), gateway.getHttpMethodExpression());
    mySpringDomInspectionUtils.onlyOneOf(gateway, gateway.getUrl(), gateway.getUrlExpression());
  }

  public void visitJdbcOutboundGateway(com.intellij.spring.integration.model.xml.jdbc.OutboundGateway outboundGateway) {
    // The update attribute and a nested update element are given as alternatives, at least one of
    // which is expected.
    mySpringDomInspectionUtils.oneOfRequired(outboundGateway, outboundGateway.getUpdateAttr(), outboundGateway.getUpdate());
  }

  /**
   * Every parameter of the adapter goes through checkJdbcParameter; the two stored-procedure
   * visitors below do the same for their elements.
   */
  public void visitJdbcStoredProcInboundChannelAdapter(StoredProcInboundChannelAdapter adapter) {
    for (Parameter parameter : adapter.getParameters()) {
      checkJdbcParameter(parameter);
    }
  }

  public void visitStoredProcOutboundChannelAdapter(StoredProcOutboundChannelAdapter adapter) {
    for (Parameter parameter : adapter.getParameters()) {
      checkJdbcParameter(parameter);
    }
  }

  public void visitStoredProcOutboundGateway(StoredProcOutboundGateway gateway) {
    for (Parameter parameter : gateway.getParameters()) {
      checkJdbcParameter(parameter);
    }
  }

  private void checkJdbcParameter(Parameter parameter) {
    // Without an expression there is nothing to conflict with, so a parameter with both value and
    // type passes.
    if (!SpringDomInspectionUtils.hasAny(parameter.getExpression())) return;
    // Value and type are each checked only against expression. For example, a parameter with
    // expression and type gets the type problem but not the value problem.
    mySpringDomInspectionUtils.onlyOneOf(parameter, parameter.getValue(), parameter.getExpression());
    mySpringDomInspectionUtils.onlyOneOf(parameter, parameter.getType(), parameter.getExpression());
  }

  public void visitJmsOutboundGateway(com.intellij.spring.integration.model.xml.jms.OutboundGateway gateway) {
    // delivery-persistent, time-to-live and priority have no effect unless explicit-qos-enabled is
    // true. Absent or false, with any of them set, gives one problem on the gateway; the channel
    // adapter below uses the same rule.
    if (gateway.getExplicitQosEnabled().getValue() != Boolean.TRUE &&
        SpringDomInspectionUtils.hasAny(gateway.getDeliveryPersistent(), gateway.getTimeToLive(), gateway.getPriority())) {
      holder.createProblem(gateway, SpringIntegrationBundle.message("SpringIntegrationModelInspection.jms.qos.not.effective"));
    }
  }

  public void visitJmsOutboundChannelAdapter(com.intellij.spring.integration.model.xml.jms.OutboundChannelAdapter adapter) {
    if (adapter.getExplicitQosEnabled().getValue() != Boolean.TRUE &&
        SpringDomInspectionUtils.hasAny(adapter.getDeliveryPersistent(), adapter.getTimeToLive(), adapter.getPriority())) {
      holder.createProblem(adapter, SpringIntegrationBundle.message("SpringIntegrationModelInspection.jms.qos.not.effective"));
    }
  }

  public void visitMailInboundChannelAdapter(com.intellij.spring.integration.model.xml.mail.InboundChannelAdapter adapter) {
    // The protocol and store-uri attributes are mutually exclusive on a mail inbound adapter.
    mySpringDomInspectionUtils.onlyOneOf(adapter, adapter.getProtocol(), adapter.getStoreUri());
  }

  public void visitMongodbInboundChannelAdapter(com.intellij.spring.integration.model.xml.mongodb.InboundChannelAdapter adapter) {
    // query and query-expression are given as alternatives, at least one of which is expected.
    mySpringDomInspectionUtils.oneOfRequired(adapter, adapter.getQuery(), adapter.getQueryExpression());
  }

  public void visitWsHeaderEnricher(com.intellij.spring.integration.model.xml.ws.HeaderEnricher headerEnricher) {
    SoapAction soapAction = headerEnricher.getSoapAction();
    // The soap-action child may set only one of ref, value or expression, and conflicts are
    // reported on that child element.
    mySpringDomInspectionUtils.onlyOneOf(soapAction, soapAction.getRef(), soapAction.getValue(), soapAction.getExpression());
  }

  public void visitSecuredChannels(SecuredChannels securedChannels) {
    // Both the authentication manager and the access decision manager are checked, each with the
    // name given as the last argument.
    mySpringDomInspectionUtils.explicitBeanRequired(securedChannels, securedChannels.getAuthenticationManager(), "authenticationManager");
    mySpringDomInspectionUtils.explicitBeanRequired(securedChannels, securedChannels.getAccessDecisionManager(), "accessDecisionManager");
  }
}
