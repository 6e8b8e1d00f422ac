/*
 * Models a Rabbit template element in a Spring XML file, exposing its attributes as typed values
 * and its nested reply listener as a child element. The element is itself a Spring bean of class
 * RabbitTemplate. Attributes that carry the bean resolve converter and a required bean type are
 * resolved to beans and checked against that type. Plain string, boolean and integer attributes
 * are read as written.
 */
package com.intellij.spring.integration.model.xml.rabbit;

import com.intellij.ide.presentation.Presentation;
import com.intellij.spring.integration.converters.CharsetConverter;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.converters.SpringBeanResolveConverter;
import com.intellij.spring.model.xml.BeanType;
import com.intellij.spring.model.xml.DomSpringBean;
import com.intellij.spring.model.xml.RequiredBeanType;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;

import org.jetbrains.annotations.NotNull;

@BeanType("org.springframework.amqp.rabbit.core.RabbitTemplate")
@Presentation(typeName = "Rabbit Template")
public interface Template extends SpringRabbitDomElement, DomSpringBean {
    @NotNull
    GenericAttributeValue<String> getRoutingKey();

    @NotNull
    GenericAttributeValue<String> getExchange();

    @NotNull
    GenericAttributeValue<String> getQueue();

    @NotNull
    GenericAttributeValue<Integer> getReceiveTimeout();

    @NotNull
    GenericAttributeValue<Integer> getReplyTimeout();

    @NotNull
    GenericAttributeValue<Boolean> getChannelTransacted();

    /**
     * The encoding text goes through CharsetConverter instead of being read as a plain string.
     */
    @NotNull
    @Convert(CharsetConverter.class)
    GenericAttributeValue<String> getEncoding();

    @NotNull
    @Convert(SpringBeanResolveConverter.class)
    GenericAttributeValue<SpringBeanPointer> getMessageConverter();

    @NotNull
    @Convert(SpringBeanResolveConverter.class)
    @RequiredBeanType("org.springframework.amqp.rabbit.connection.ConnectionFactory")
    GenericAttributeValue<SpringBeanPointer> getConnectionFactory();

    /**
     * The reply queue must resolve to a bean of the same AMQP Queue type that the queue element
     * declares, so queue elements from this model qualify.
     */
    @NotNull
    @Convert(SpringBeanResolveConverter.class)
    @RequiredBeanType("org.springframework.amqp.core.Queue")
    GenericAttributeValue<SpringBeanPointer> getReplyQueue();

    @NotNull
    GenericAttributeValue<Boolean> getDirectReplyToContainer();

    @NotNull
    GenericAttributeValue<String> getReplyAddress();

    @NotNull
    GenericAttributeValue<Boolean> getUseTemporaryReplyQueues();

    @NotNull
    GenericAttributeValue<Boolean> getMandatory();

    @NotNull
    GenericAttributeValue<String> getMandatoryExpression();

    @NotNull
    GenericAttributeValue<SpringBeanPointer> getReturnCallback();

    @NotNull
    GenericAttributeValue<SpringBeanPointer> getConfirmCallback();

    @NotNull
    GenericAttributeValue<String> getCorrelationKey();

    /**
     * The retry and recovery references each require their bean to be of the Spring Retry type
     * named in the annotation.
     */
    @NotNull
    @Convert(SpringBeanResolveConverter.class)
    @RequiredBeanType("org.springframework.retry.support.RetryTemplate")
    GenericAttributeValue<SpringBeanPointer> getRetryTemplate();

    @NotNull
    @Convert(SpringBeanResolveConverter.class)
    @RequiredBeanType("org.springframework.retry.RecoveryCallback")
    GenericAttributeValue<SpringBeanPointer> getRecoveryCallback();

    @NotNull
    GenericAttributeValue<String> getSendConnectionFactorySelectorExpression();

    @NotNull
    GenericAttributeValue<String> getReceiveConnectionFactorySelectorExpression();

    @NotNull
    GenericAttributeValue<String> getUserIdExpression();

    /**
     * The reply listener is a nested element modeled as a ListenerContainer, not an attribute. The
     * getter is non-null even when the XML leaves the element out.
     */
    @NotNull
    ListenerContainer getReplyListener();
}
