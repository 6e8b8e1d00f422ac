/*
 * Supplies one bean documentation resource: a docLinks.xml file found next to this class on the
 * classpath.
 */
package com.intellij.spring.ws.actions.generate.patterns.transport;

import com.intellij.spring.model.actions.patterns.frameworks.util.BeanDocLinksResourceProvider;

import java.net.URL;
import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class SpringWebServiceBeanDocLinksResourceProvider implements BeanDocLinksResourceProvider {

  @NotNull
  public Set<URL> getResources() {
    // The relative name resolves against this class's package; if the file is absent, getResource
    // returns null and the set holds that null.
    final URL resource = SpringWebServiceBeanDocLinksResourceProvider.class.getResource("docLinks.xml");
    return Collections.singleton(resource);
  }
}
