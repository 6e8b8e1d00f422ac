/*
 * Widens the DOM model of chain and expression/inner-endpoint elements so they accept child tags
 * their own model does not describe. A tag is accepted when its local name matches a collection
 * child of the file's root element and its namespace is allowed for that child. Both extenders
 * delegate to register, which runs for each such container element. For each match it registers a
 * collection-children extension with the root child's XML name and type.
 */
package com.intellij.spring.integration.model.xml;

import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.psi.xml.XmlTag;
import com.intellij.spring.integration.model.xml.core.Chain;
import com.intellij.spring.integration.model.xml.core.ExpressionOrInnerEndpointDefinitionAware;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomFileDescription;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.reflect.DomCollectionChildDescription;
import com.intellij.util.xml.reflect.DomExtender;
import com.intellij.util.xml.reflect.DomExtensionsRegistrar;
import com.intellij.util.xml.reflect.DomGenericInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SpringIntegrationDynamicDomExtender {
  /**
   * Runs for each Chain element. All of the work happens in register.
   */
  public static class _Chain extends DomExtender<Chain> {

    @Override
    public void registerExtensions(@NotNull final Chain chain, @NotNull final DomExtensionsRegistrar registrar) {
      register(chain, registrar);
    }
  }

  public static class _ExpressionOrInnerEndpointDefinitionAware extends DomExtender<ExpressionOrInnerEndpointDefinitionAware> {

    @Override
    public void registerExtensions(@NotNull final ExpressionOrInnerEndpointDefinitionAware aware,
                                   @NotNull final DomExtensionsRegistrar registrar) {
      register(aware, registrar);
    }
  }

  /**
   * Borrows collection-child descriptions from the file's root element for container sub-tags that
   * have no description of their own.
   */
  private static void register(final DomElement containerElement, final DomExtensionsRegistrar registrar) {
    final XmlTag[] subTags = containerElement.getXmlTag().getSubTags();

    // An element without sub-tags returns before any file or DOM manager lookup.
    if (subTags.length == 0) return;

    final DomFileElement<DomElement> fileElement = DomUtil.getFileElement(containerElement);

    // Root descriptions are computed lazily, only when the first undescribed sub-tag appears, and
    // are then reused for the remaining tags.
    final NotNullLazyValue<List<? extends DomCollectionChildDescription>> descriptionsValue = new NotNullLazyValue<List<? extends DomCollectionChildDescription>>() {
      @NotNull
      @Override
      protected List<? extends DomCollectionChildDescription> compute() {
        final DomGenericInfo info = fileElement.getRootElement().getGenericInfo();
        return info.getCollectionChildrenDescriptions();
      }
    };

    final DomFileDescription<DomElement> fileDescription = fileElement.getFileDescription();

    final DomManager domManager = DomManager.getDomManager(fileElement.getFile().getProject());

    for (final XmlTag subTag : subTags) {
      // Tags that the container's own model already describes are skipped, so they never get a
      // second description.
      if (domManager.findChildrenDescription(subTag, containerElement) != null) continue;

      final String xmlElementName = subTag.getLocalName();
      final List<? extends DomCollectionChildDescription> descriptions = descriptionsValue.getValue();

      for (final DomCollectionChildDescription description : descriptions) {

        // Only local names are compared here, and the namespace is checked next. For example, a
        // sub-tag with local name "service-activator" matches a root child described with that
        // same element name.
        if (xmlElementName.equals(description.getXmlElementName())) {

          final String namespaceKey = description.getXmlName().getNamespaceKey();
          // Descriptions without a namespace key never match.
          if (namespaceKey != null) {
            final List<String> allowedNamespaces =
              fileDescription.getAllowedNamespaces(namespaceKey, fileElement.getFile());
            // Registration happens only when the tag's namespace is among those allowed for the
            // key in this file. The break stops the loop at the first match, so each tag registers
            // at most one extension.
            if (allowedNamespaces.contains(subTag.getNamespace())) {
              registrar.registerCollectionChildrenExtension(description.getXmlName(), description.getType());
              break;
            }
          }
        }
      }
    }
  }
}
