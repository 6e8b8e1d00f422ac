/*
 * Gets the model helper from the SQL Server model facade and lets it fill a new table type with
 * example properties inside a modify. It then checks that the type got a column "type_column" of
 * type int, and that the variables map received the matching column text.
 */
package com.intellij.database.dialects.mssql.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.ModelFacade;
import com.intellij.database.model.ModelFactory;
import com.intellij.database.model.ModelHelper;
import com.intellij.database.model.basic.BasicModModel;
import host.Launcher;
import org.junit.jupiter.api.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** SQL Server's model helper, as its registered model facade gives it: a table type's template gets a typed column. */
class MsModelHelperTest {
  @Test
  void tableTypeExample() throws Exception {
    Launcher.load();
    ModelHelper helper = ModelFacade.forDbms(Dbms.MSSQL).getModelHelper();
    BasicModModel model = ModelFactory.BLACK_HOLE.createModel(Dbms.MSSQL);
    // The helper writes template variables into this map during modify; it is read only after
    // modify returns.
    Map<String, String> vars = new HashMap<>();
    model.modify(MsRoot.class, root -> {
      // The table type is made with createNewOne rather than by a name, so it is read back below
      // as the first table type of the schema.
      MsTableType type = root.getDatabases().createOrGet("db").getSchemas().createOrGet("dbo").getTableTypes().createNewOne();
      helper.fillPropertiesWithExamples(type, ModelHelper.DEFAULT, vars);
    });
    MsTableType type = ((MsRoot)model.getRoot()).getDatabases().get("db").getSchemas().get("dbo").getTableTypes().first();
    assertEquals("int", type.getColumns().get("type_column").getDataType().getSpecification());
    // The variable "type_columns" holds the column's name followed by its type, matching the
    // column checked above.
    assertEquals("type_column int", vars.get("type_columns"));
  }
}
