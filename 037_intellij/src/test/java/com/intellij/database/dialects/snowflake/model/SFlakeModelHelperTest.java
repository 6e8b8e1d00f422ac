/*
 * Checks two Snowflake services that the host registers: the model helper and the object editor
 * factory. Each is looked up by Dbms and compared by identity with its singleton. The helper is
 * then tested on naming and example values, and the factory on the order and titles of user
 * properties, both on a throwaway BLACK_HOLE model.
 */
package com.intellij.database.dialects.snowflake.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.ModelFacade;
import com.intellij.database.model.ModelFactory;
import com.intellij.database.model.ModelHelper;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.schemaEditor.DbObjectEditorFactory;
import host.Launcher;
import org.junit.jupiter.api.Test;

import java.util.*;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Snowflake's model helper as its registered facade gives it: scheduled events are tasks, a task's template example has a
 * schedule; its object editor factory puts a user's login and personal fields after the name and titles them.
 */
class SFlakeModelHelperTest {
  @Test
  void helperAndEditorFactory() throws Exception {
    Launcher.load();
    ModelHelper helper = ModelFacade.forDbms(Dbms.SNOWFLAKE).getModelHelper();
    assertSame(SFlakeModelHelper.INSTANCE, helper);
    assertEquals("task", helper.getName(ObjectKind.SCHEDULED_EVENT));
    SFlakeImplModel model = (SFlakeImplModel)ModelFactory.BLACK_HOLE.createModel(Dbms.SNOWFLAKE);
    Map<String, String> vars = new HashMap<>();
    // The task has to exist in a model before examples can be filled, so it is created as db.s.t
    // inside modify. The helper writes its example clauses into vars, keyed by property name.
    model.modify(BasicModRoot.class, root -> helper.fillPropertiesWithExamples(
      ((SFlakeSchema)((SFlakeRoot)root).getDatabases().createOrGet("db").getSchemas().createOrGet("s")).getTasks().createOrGet("t"), ModelHelper.DEFAULT, vars));
    assertEquals("schedule = '1 minute'", vars.get("schedule"));

    DbObjectEditorFactory factory = DbObjectEditorFactory.forDbms(Dbms.SNOWFLAKE);
    assertSame(SFlakeObjectEditorFactory.INSTANCE, factory);
    // The properties are copied into a mutable ArrayList because reorderProperties rearranges the
    // list it is given, and the assertions then read that same list.
    List<BasicMetaProperty<?>> props = new ArrayList<>(List.of(model.getRoot().getUsers().getMetaObject().properties));
    factory.reorderProperties(model.getRoot().getUsers().getMetaObject(), props);
    int name = props.indexOf(SFlakeUser.NAME);
    // subList(name + 1, name + 7) covers the six entries right after NAME. They must appear
    // exactly in this order.
    assertEquals(List.of(SFlakeUser.LOGIN_NAME, SFlakeUser.DISPLAY, SFlakeUser.FIRST_NAME, SFlakeUser.LAST_NAME, SFlakeUser.EMAIL, SFlakeUser.PASSWORD),
                 props.subList(name + 1, name + 7));
    assertEquals("Display Name", factory.getTitle(SFlakeUser.DISPLAY));
    assertEquals("Login name", factory.getTitle(SFlakeUser.LOGIN_NAME));
  }
}
