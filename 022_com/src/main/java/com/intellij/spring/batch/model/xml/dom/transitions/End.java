package com.intellij.spring.batch.model.xml.dom.transitions;

import com.intellij.spring.batch.model.xml.dom.SpringBatchDomElement;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.Required;

import org.jetbrains.annotations.NotNull;

/**
 * The <code>"end"</code> transition element, applied when the step's exit status matches its <code>"on"</code> value.
 */
public interface End extends SpringBatchDomElement
{
  /**
   * The value to match, not null
   */
  @NotNull
  @Required
  GenericAttributeValue<String> getOn();

  /**
   * The exit code of this transition.
   */
  @NotNull
  GenericAttributeValue<String> getExitCode();
}
