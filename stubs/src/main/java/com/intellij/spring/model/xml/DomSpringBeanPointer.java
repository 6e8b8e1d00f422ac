// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.xml;

import com.intellij.spring.model.SpringBeanPointer;

public interface DomSpringBeanPointer extends SpringBeanPointer {
}
