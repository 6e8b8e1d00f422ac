/*
 * Builds an action group of Spring Web Services bean patterns. Each entry generates a Spring DOM
 * element from a live template id and shows a localized caption with the Spring bean icon. The
 * constructor fills the group in a fixed order, with separators between sections: the payload
 * endpoint, then endpoint mappings, then WSDL definitions, then XSD schemas. The same object also
 * serves as a PatternProvider, supplying a description and an icon.
 */
package com.intellij.spring.ws.actions.generate.patterns;

import com.intellij.codeInsight.generation.PatternProvider;
import com.intellij.icons.AllIcons;
import com.intellij.spring.model.actions.GenerateSpringDomElementAction;
import com.intellij.spring.model.actions.generate.SpringBeanGenerateProvider;
import com.intellij.spring.model.actions.patterns.PatternActionAdapter;

import icons.SpringApiIcons;

import javax.swing.Icon;

import static com.intellij.spring.ws.SpringWebServicesBundle.message;

public class GenerateWebServicesPatternsGroup extends PatternActionAdapter implements PatternProvider {

  public GenerateWebServicesPatternsGroup() {
    super("Spring.WebServices.Pattern.Group");

    // The second argument is the live template id, and it is the same id that the transport
    // providers look up for their endpoint entry.
    add(new GenerateSpringDomElementAction(new SpringBeanGenerateProvider(message("spring.patterns.payload.endpoint"), "payloadEndpoint"),
                                           SpringApiIcons.SpringBean));
    addSeparator();

    // Endpoint mapping section, with payload-based, map-based and annotation-based mappings in
    // this order.
    add(new GenerateSpringDomElementAction(new SpringBeanGenerateProvider(message("spring.patterns.payload.mapping"), "payloadMapping"),
                                           SpringApiIcons.SpringBean));
    add(new GenerateSpringDomElementAction(new SpringBeanGenerateProvider(message("spring.patterns.map.based.endpoint.mapping"), "mapBasedEndpointMapping"),
                                           SpringApiIcons.SpringBean));
    add(new GenerateSpringDomElementAction(new SpringBeanGenerateProvider(message("spring.patterns.annotation.endpoint.mapping"), "annotationEndpointMapping"),
                                           SpringApiIcons.SpringBean));
    addSeparator();

    // WSDL definition section: a simple definition, then definitions that reference one schema or
    // a schema collection.
    add(new GenerateSpringDomElementAction(new SpringBeanGenerateProvider(message("spring.patterns.simple.wsdl.definition"), "simpleWsdlDefinition"),
                                           SpringApiIcons.SpringBean));
    add(new GenerateSpringDomElementAction(new SpringBeanGenerateProvider(message("spring.patterns.wsdl.definition.ref.schema"), "wsdlDefinitionWithSchema"),
                                           SpringApiIcons.SpringBean));
    add(new GenerateSpringDomElementAction(new SpringBeanGenerateProvider(message("spring.patterns.wsdl.definition.ref.schema.collection"), "wsdlDefinitionWithSchemaCollection"),
                                           SpringApiIcons.SpringBean));
    addSeparator();

    // Schema section, with a single XSD schema and a schema collection.
    add(new GenerateSpringDomElementAction(new SpringBeanGenerateProvider(message("spring.patterns.xsd.schema"), "xsdSchema"), SpringApiIcons.SpringBean));
    add(new GenerateSpringDomElementAction(new SpringBeanGenerateProvider(message("spring.patterns.xsd.schema.collection"), "commonsXsdSchemaCollection"),
                                           SpringApiIcons.SpringBean));
    // A trailing separator closes the group after the last section.
    addSeparator();
  }

  protected void addMe() {
  }

  /**
   * The localized group name, used as the pattern description.
   */
  protected String getDescription() {
    return message("spring.patterns.web.services.group.name");
  }

  /**
   * The platform's web service icon, shared by the whole group.
   */
  public Icon getIcon() {
    return AllIcons.Javaee.WebService;
  }
}
