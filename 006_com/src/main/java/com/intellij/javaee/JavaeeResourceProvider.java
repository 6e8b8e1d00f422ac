/*
 * Maps the public URLs of J2EE and Java EE deployment descriptor DTDs and XML schemas to bundled
 * resource files, so these documents resolve to local copies.
 */
package com.intellij.javaee;

/**
 * @noinspection LocalCanBeFinal
 */
public class JavaeeResourceProvider implements StandardResourceProvider {
  public void registerResources(final ResourceRegistrar registrar) {
    // The registrar must be a ResourceRegistrarImpl; any other implementation fails this cast with
    // a ClassCastException.
    ResourceRegistrarImpl impl = (ResourceRegistrarImpl)registrar;
    // Each call pairs a URL with a resource file name and passes the runtime class along with it;
    // this first group holds the older DTD-based descriptors.
    impl.addInternalResource("http://java.sun.com/dtd/connector_1_0.dtd", "connector_1_0.dtd", getClass());
    impl.addInternalResource("http://java.sun.com/dtd/application-client_1_3.dtd", "application-client_1_3.dtd", getClass());
    impl.addInternalResource("http://java.sun.com/dtd/application_1_3.dtd", "application_1_3.dtd", getClass());
    impl.addInternalResource("http://java.sun.com/dtd/logger.dtd", "logger.dtd", getClass());
    impl.addInternalResource("http://java.sun.com/j2ee/dtds/application-client_1_2.dtd", "application-client_1_2.dtd", getClass());
    impl.addInternalResource("http://java.sun.com/j2ee/dtds/application_1_2.dtd", "application_1_2.dtd", getClass());

    // J2EE 1.4 schemas under the j2ee namespace; connector_1_6.xsd is registered here and again
    // under the javaee namespace, both pointing to the same file.
    impl.addInternalResource("http://java.sun.com/xml/ns/j2ee/connector_1_5.xsd", "connector_1_5.xsd", getClass());
    impl.addInternalResource("http://java.sun.com/xml/ns/j2ee/connector_1_6.xsd", "connector_1_6.xsd", getClass());
    impl.addInternalResource("http://java.sun.com/xml/ns/j2ee/j2ee_1_4.xsd", "j2ee_1_4.xsd", getClass());
    impl.addInternalResource("http://java.sun.com/xml/ns/j2ee/application-client_1_4.xsd", "application-client_1_4.xsd", getClass());
    impl.addInternalResource("http://java.sun.com/xml/ns/j2ee/application_1_4.xsd", "application_1_4.xsd", getClass());

    // Java EE 5 and 6 schemas keep the java.sun.com javaee namespace.
    impl.addInternalResource("http://java.sun.com/xml/ns/javaee/javaee_5.xsd", "javaee_5.xsd", getClass());
    impl.addInternalResource("http://java.sun.com/xml/ns/javaee/application_5.xsd", "application_5.xsd", getClass());
    impl.addInternalResource("http://java.sun.com/xml/ns/javaee/application-client_5.xsd", "application-client_5.xsd", getClass());
    impl.addInternalResource("http://java.sun.com/xml/ns/javaee/javaee_6.xsd", "javaee_6.xsd", getClass());
    impl.addInternalResource("http://java.sun.com/xml/ns/javaee/application_6.xsd", "application_6.xsd", getClass());
    impl.addInternalResource("http://java.sun.com/xml/ns/javaee/application-client_6.xsd", "application-client_6.xsd", getClass());
    impl.addInternalResource("http://java.sun.com/xml/ns/javaee/connector_1_6.xsd", "connector_1_6.xsd", getClass());

    // Java EE 7 and 8 use the xmlns.jcp.org namespace, and only the javaee and application schemas
    // are registered for them, with no application-client entries.
    impl.addInternalResource("http://xmlns.jcp.org/xml/ns/javaee/javaee_7.xsd", "javaee_7.xsd", getClass());
    impl.addInternalResource("http://xmlns.jcp.org/xml/ns/javaee/application_7.xsd", "application_7.xsd", getClass());
    impl.addInternalResource("http://xmlns.jcp.org/xml/ns/javaee/javaee_8.xsd", "javaee_8.xsd", getClass());
    impl.addInternalResource("http://xmlns.jcp.org/xml/ns/javaee/application_8.xsd", "application_8.xsd", getClass());
  }
}
