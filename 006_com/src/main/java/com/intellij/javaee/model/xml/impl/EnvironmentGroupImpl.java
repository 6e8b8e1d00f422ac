package com.intellij.javaee.model.xml.impl;

import com.intellij.javaee.model.xml.JndiEnvironmentRefsGroup;

/**
 * The base of the descriptor model's implementations of elements that declare environment references (interceptors,
 * application clients): such an element is an environment group of the common model.
 */
public abstract class EnvironmentGroupImpl implements JndiEnvironmentRefsGroup {
}
