package com.intellij.spring.batch.model.xml.dom;

/** A listener of a step. */
public interface StepListenerType extends ListenerType {
}
