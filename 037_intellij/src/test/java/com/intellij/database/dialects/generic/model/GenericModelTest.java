/*
 * Builds a PostgreSQL model through the BLACK_HOLE factory, checks that it is the generic
 * implementation, and fills it in one modification. The schema gets a customers table keyed on id
 * and an orders table whose foreign key refers to customers only by schema, table and column
 * names. After the modification it checks that those names resolve to model objects: the
 * referenced table and key, the primary key, and the column attributes that follow from the keys.
 */
package com.intellij.database.dialects.generic.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.ModelFacade;
import com.intellij.database.model.ModelFactory;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.properties.DataTypeFactory;
import host.Launcher;
import org.junit.jupiter.api.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The generic model as the start registers it (the model facade for every DBMS without its own): a PostgreSQL
 * data source's model is made through the core's model factory, and a schema of two tables with a foreign key
 * stands in it as the introspector fills it.
 */
class GenericModelTest {
  @Test
  void twoTablesWithAForeignKey() throws Exception {
    Launcher.load();
    assertInstanceOf(GenericModelFacade.class, ModelFacade.forDbms(Dbms.POSTGRES));
    BasicModModel model = ModelFactory.BLACK_HOLE.createModel(Dbms.POSTGRES);
    // assertInstanceOf returns the model cast to GenericImplModel, which gives the typed root used
    // below.
    GenericImplModel generic = assertInstanceOf(GenericImplModel.class, model);

    model.modify(BasicModRoot.class, root -> {
      root.setDbms(Dbms.POSTGRES);
      GenericSchema schema = ((GenericRoot)root).getDatabases().createOrGet("shop").getSchemas().createOrGet("public");
      schema.setCurrent(true);
      GenericTable customers = schema.getTables().createOrGet("customers");
      GenericTableColumn id = customers.getColumns().renewAt((short)1, "id");
      id.setDataType(DataTypeFactory.of("integer"));
      id.setNotNull(true);
      customers.getColumns().renewAt((short)2, "name").setDataType(DataTypeFactory.of("varchar(40)"));
      GenericKey pk = customers.getKeys().createOrGet("customers_pkey");
      pk.setPrimary(true);
      pk.setColNames(List.of("id"));

      GenericTable orders = schema.getTables().createOrGet("orders");
      orders.getColumns().renewAt((short)1, "id").setDataType(DataTypeFactory.of("integer"));
      orders.getColumns().renewAt((short)2, "customer_id").setDataType(DataTypeFactory.of("integer"));
      GenericForeignKey fk = orders.getForeignKeys().createOrGet("fk_customer");
      fk.setColNames(List.of("customer_id"));
      // The foreign key stores only names; no object reference to customers or its key is set.
      fk.setRefSchemaName("public");
      fk.setRefTableName("customers");
      fk.setRefColNames(List.of("id"));
    });

    GenericRoot root = generic.getRoot();
    assertEquals(Dbms.POSTGRES, root.getDbms());
    GenericSchema schema = root.getDatabases().get("shop").getSchemas().get("public");
    // public is the only schema in shop, so first() returns it.
    assertSame(schema, root.getDatabases().get("shop").getSchemas().first());
    GenericTable customers = schema.getTables().get("customers");
    GenericTable orders = schema.getTables().get("orders");
    // Both lists come in the order the objects were created: customers then orders, id then
    // customer_id.
    assertEquals(List.of("customers", "orders"), schema.getTables().jbi().map(t -> t.getName()).toList());
    assertEquals(List.of("id", "customer_id"), orders.getColumns().jbi().map(c -> c.getName()).toList());
    assertSame(schema, orders.getSchema());

    GenericForeignKey fk = orders.getForeignKeys().get("fk_customer");
    // getRefTable resolves the stored names to the very customers object, and getRefKey to its key
    // customers_pkey.
    assertSame(customers, fk.getRefTable());
    assertSame(customers.getKeys().get("customers_pkey"), fk.getRefKey());
    // customers has one key, so first() and the primary key are the same object.
    assertSame(customers.getKeys().first(), customers.getPrimaryKey());
    // No attribute was set on these columns; PRIMARY_KEY and FOREIGN_KEY come from the keys that
    // list them.
    assertTrue(customers.getColumnAttrs(customers.getColumns().get("id")).contains(DasColumn.Attribute.PRIMARY_KEY));
    assertTrue(orders.getColumnAttrs(orders.getColumns().get("customer_id")).contains(DasColumn.Attribute.FOREIGN_KEY));
    assertTrue(customers.getColumns().get("id").isNotNull());
    assertEquals("varchar(40)", customers.getColumns().get("name").getDataType().getSpecification());

    // a column's properties as the model's text storage writes them are read back into a detached column the same
    Map<String, String> props = new HashMap<>();
    GenericTableColumn id = customers.getColumns().get("id");
    id.exportProperties(props::put);
    GenericTableColumn copy = (GenericTableColumn)customers.getColumns().getMetaObject().newDataObject();
    copy.importProperties(props);
    assertEquals("id", copy.getName());
    // Position 1 comes from renewAt((short)1, "id") and survives the round trip.
    assertEquals(1, copy.getPosition());
    assertEquals("integer", copy.getDataType().getSpecification());
    assertTrue(copy.isNotNull());
  }
}
