// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml;

import com.intellij.util.xml.GenericDomValue;

/** An env-entry. */
public interface EnvEntry extends ResourceReference, DescriptionOwner {
  default GenericDomValue<String> getEnvEntryName() {
    return null;
  }

  default GenericDomValue<String> getEnvEntryType() {
    return null;
  }

  default GenericDomValue<String> getEnvEntryValue() {
    return null;
  }
}
