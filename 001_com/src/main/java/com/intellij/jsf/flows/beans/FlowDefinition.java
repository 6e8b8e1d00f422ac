package com.intellij.jsf.flows.beans;

/**
 * A flow or flow node declared in code (by an annotation or a flow builder call) rather than in a faces-config.
 */
public interface FlowDefinition {
}
