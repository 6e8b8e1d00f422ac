// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.jam;

import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.model.SpringBeanPointer;

/** The pointer of a bean declared in code. */
public interface JamSpringBeanPointer extends SpringBeanPointer<CommonSpringBean> {
}
