/*
 * Models a Rabbit queue element in a Spring XML file, mapping its attributes and nested arguments
 * element to typed values the IDE can resolve and check. The element is also a Spring bean whose
 * class is the AMQP core Queue, so bean naming and references work on it. QueueImpl decides how
 * the name attribute feeds the bean name.
 */
package com.intellij.spring.integration.model.xml.rabbit;

import com.intellij.ide.presentation.Presentation;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.converters.SpringBeanIdConverter;
import com.intellij.spring.model.converters.SpringBeanResolveConverter;
import com.intellij.spring.model.xml.BeanType;
import com.intellij.spring.model.xml.DomSpringBean;
import com.intellij.spring.model.xml.RequiredBeanType;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.Referencing;
import com.intellij.util.xml.Required;

import org.jetbrains.annotations.NotNull;

@BeanType("org.springframework.amqp.core.Queue")
@Presentation(typeName = "Rabbit Queue")
public interface Queue extends SpringRabbitDomElement, DomSpringBean {
    @NotNull
    QueueArguments getQueueArguments();

    /**
     * The name is optional and is a soft bean-id reference, so a value that does not resolve is
     * not flagged as an error.
     */
    @NotNull
    @Referencing(value = SpringBeanIdConverter.class, soft = true)
    @Required(false)
    GenericAttributeValue<String> getName();

    @NotNull
    GenericAttributeValue<Boolean> getAutoDelete();

    @NotNull
    GenericAttributeValue<Boolean> getExclusive();

    @NotNull
    GenericAttributeValue<Boolean> getDurable();

    /**
     * This is the queue-arguments attribute, separate from the nested arguments element above; it
     * must resolve to a bean of type java.util.Map.
     */
    @Convert(SpringBeanResolveConverter.class)
    @RequiredBeanType("java.util.Map")
    @NotNull
    @Attribute("queue-arguments")
    GenericAttributeValue<SpringBeanPointer> getQueueArgumentsAttribute();

    @NotNull
    GenericAttributeValue<SpringBeanPointer> getNamingStrategy();

    @NotNull
    GenericAttributeValue<Boolean> getAutoDeclare();

    @NotNull
    GenericAttributeValue<String> getDeclaredBy();

    @NotNull
    GenericAttributeValue<Boolean> getIgnoreDeclarationExceptions();
}
