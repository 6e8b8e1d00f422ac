// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.converters;

import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.util.xml.Converter;

/** Resolves a bean name of an XML value to the bean. */
public class SpringBeanResolveConverter extends Converter<SpringBeanPointer> {
}
