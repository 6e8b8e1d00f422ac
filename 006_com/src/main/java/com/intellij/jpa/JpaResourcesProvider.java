/*
 * Supplies two registrations for JPA support. registerResources maps persistence and orm
 * namespaces and schema-location URLs to schema files bundled next to this class, so those
 * documents get a schema without network access. consume pairs each JPA model class with its
 * manipulator class, keeping annotation-based model types apart from XML DOM model types. The two
 * methods share no state and can be called in either order.
 */
package com.intellij.jpa;

import com.intellij.javaee.ResourceRegistrar;
import com.intellij.javaee.ResourceRegistrarImpl;
import com.intellij.javaee.StandardResourceProvider;
import com.intellij.javaee.model.xml.persistence.PersistenceUnit;
import com.intellij.javaee.model.xml.persistence.mapping.AttributeBase;
import com.intellij.javaee.model.xml.persistence.mapping.EntityMappings;
import com.intellij.javaee.model.xml.persistence.mapping.PersistentObjectBase;
import com.intellij.javaee.model.xml.persistence.mapping.RelationAttributeBase;
import com.intellij.jpa.facet.JpaFacetImpl;
import com.intellij.jpa.model.annotations.mapping.AttributeBaseImpl;
import com.intellij.jpa.model.annotations.mapping.EntityMappingsImpl;
import com.intellij.jpa.model.annotations.mapping.JamRelationAttributeBase;
import com.intellij.jpa.model.annotations.mapping.PersistentObjectImpl;
import com.intellij.jpa.model.annotations.mapping.ScopedEntityMappingsImpl;
import com.intellij.jpa.model.manipulators.JpaAnnoAttributeManipulator;
import com.intellij.jpa.model.manipulators.JpaAnnoMappingsManipulator;
import com.intellij.jpa.model.manipulators.JpaAnnoObjectManipulator;
import com.intellij.jpa.model.manipulators.JpaAnnoRelationshipAttributeManipulator;
import com.intellij.jpa.model.manipulators.JpaDomAttributeManipulator;
import com.intellij.jpa.model.manipulators.JpaDomMappingsManipulator;
import com.intellij.jpa.model.manipulators.JpaDomObjectManipulator;
import com.intellij.jpa.model.manipulators.JpaDomRelationshipAttributeManipulator;
import com.intellij.jpa.model.manipulators.JpaFacetManipulator;
import com.intellij.jpa.model.manipulators.JpaUnitManipulator;
import com.intellij.persistence.model.manipulators.ManipulatorsRegistry;
import com.intellij.util.Consumer;

public class JpaResourcesProvider implements StandardResourceProvider, Consumer<ManipulatorsRegistry> {
  @Override
  public void registerResources(ResourceRegistrar registrar) {
    // Assumes the registrar is a ResourceRegistrarImpl. Any other implementation throws
    // ClassCastException here.
    ResourceRegistrarImpl impl = (ResourceRegistrarImpl)registrar;

    // Four-argument calls map a namespace plus version to a file. A null version covers documents
    // that declare the namespace without a matching version, and it falls back to the 1.0 schema.
    impl.addInternalResource("http://java.sun.com/xml/ns/persistence", null, "persistence.xsd", getClass());
    impl.addInternalResource("http://java.sun.com/xml/ns/persistence", "1.0", "persistence.xsd", getClass());
    // Three-argument calls map a schema-location URL straight to a file. They are needed alongside
    // the namespace mappings for documents that reference the schema by location.
    impl.addInternalResource("http://java.sun.com/xml/ns/persistence/persistence_1_0.xsd", "persistence.xsd", getClass());
    impl.addInternalResource("http://java.sun.com/xml/ns/persistence/orm", "1.0", "orm_1_0.xsd", getClass());
    impl.addInternalResource("http://java.sun.com/xml/ns/persistence/orm_1_0.xsd", "orm_1_0.xsd", getClass());

    impl.addInternalResource("http://java.sun.com/xml/ns/persistence", "2.0", "persistence_2_0.xsd", getClass());
    impl.addInternalResource("http://java.sun.com/xml/ns/persistence/persistence_2_0.xsd", "persistence_2_0.xsd", getClass());
    // From 2.1 on the namespace moves to the xmlns.jcp.org host. Schema-location URLs under both
    // hosts are still mapped to the same file.
    impl.addInternalResource("http://xmlns.jcp.org/xml/ns/persistence", "2.1", "persistence_2_1.xsd", getClass());
    impl.addInternalResource("http://java.sun.com/xml/ns/persistence/persistence_2_1.xsd", "persistence_2_1.xsd", getClass());
    impl.addInternalResource("http://xmlns.jcp.org/xml/ns/persistence/persistence_2_1.xsd", "persistence_2_1.xsd", getClass());
    impl.addInternalResource("http://xmlns.jcp.org/xml/ns/persistence", "2.2", "persistence_2_2.xsd", getClass());
    impl.addInternalResource("http://java.sun.com/xml/ns/persistence/persistence_2_2.xsd", "persistence_2_2.xsd", getClass());
    impl.addInternalResource("http://xmlns.jcp.org/xml/ns/persistence/persistence_2_2.xsd", "persistence_2_2.xsd", getClass());

    // orm.xml schemas follow the same pattern: 2.0 under java.sun.com, and 2.1 and 2.2 under
    // xmlns.jcp.org.
    impl.addInternalResource("http://java.sun.com/xml/ns/persistence/orm", "2.0", "orm_2_0.xsd", getClass());
    impl.addInternalResource("http://java.sun.com/xml/ns/persistence/orm_2_0.xsd", "orm_2_0.xsd", getClass());
    impl.addInternalResource("http://xmlns.jcp.org/xml/ns/persistence/orm", "2.1", "orm_2_1.xsd", getClass());
    impl.addInternalResource("http://xmlns.jcp.org/xml/ns/persistence/orm_2_1.xsd", "orm_2_1.xsd", getClass());
    impl.addInternalResource("http://xmlns.jcp.org/xml/ns/persistence/orm", "2.2", "orm_2_2.xsd", getClass());
    impl.addInternalResource("http://xmlns.jcp.org/xml/ns/persistence/orm_2_2.xsd", "orm_2_2.xsd", getClass());
  }

  @Override
  public void consume(ManipulatorsRegistry manipulatorsRegistry) {
    // Classes from the annotations mapping package get Anno manipulators, and XML model interfaces
    // get Dom manipulators. EntityMappingsImpl and ScopedEntityMappingsImpl share one manipulator
    // class.
    manipulatorsRegistry.registerManipulator(JpaFacetImpl.class, JpaFacetManipulator.class);
    manipulatorsRegistry.registerManipulator(PersistenceUnit.class, JpaUnitManipulator.class);
    manipulatorsRegistry.registerManipulator(EntityMappingsImpl.class, JpaAnnoMappingsManipulator.class);
    manipulatorsRegistry.registerManipulator(ScopedEntityMappingsImpl.class, JpaAnnoMappingsManipulator.class);
    manipulatorsRegistry.registerManipulator(EntityMappings.class, JpaDomMappingsManipulator.class);
    manipulatorsRegistry.registerManipulator(PersistentObjectBase.class, JpaDomObjectManipulator.class);
    manipulatorsRegistry.registerManipulator(PersistentObjectImpl.class, JpaAnnoObjectManipulator.class);
    manipulatorsRegistry.registerManipulator(RelationAttributeBase.class, JpaDomRelationshipAttributeManipulator.class);
    manipulatorsRegistry.registerManipulator(JamRelationAttributeBase.class, JpaAnnoRelationshipAttributeManipulator.class);
    manipulatorsRegistry.registerManipulator(AttributeBase.class, JpaDomAttributeManipulator.class);
    manipulatorsRegistry.registerManipulator(AttributeBaseImpl.class, JpaAnnoAttributeManipulator.class);
  }
}
