/*
 * login(altered) builds a new SQL Server model holding one login "app", made by renew with 7 and
 * the name. The flag switches the enabled state and the default database together. alterLogin
 * pairs the disabled and the altered login. renameLogin builds its target model inline so that
 * only the name differs. Each test runs the registered SQL Server generator on the task and
 * compares the stripped statements.
 */
package com.intellij.database.dialects.mssql.generator;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.mssql.model.MsLogin;
import com.intellij.database.dialects.mssql.model.MsRoot;
import com.intellij.database.model.ElementDelta;
import com.intellij.database.model.ModelFactory;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.script.generator.ScriptGenerators;
import com.intellij.database.script.generator.ScriptingAlterTaskBuilder;
import com.intellij.database.script.generator.ScriptingResult;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import host.Launcher;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** SQL Server's registered script generator alters a login between two models of the server. */
class MsScriptGeneratorHelperTest {
  /** A disabled login enabled and given a default database: a statement each. */
  @Test
  void alterLogin() throws Exception {
    Launcher.load();
    // The source login is disabled with no default database, and the target is enabled with
    // default database "sales db".
    MsLogin from = login(false);
    MsLogin to = login(true);
    ScriptingAlterTaskBuilder task = new ScriptingAlterTaskBuilder(from.getModel(), to.getModel());
    // Only the login pair is added to the task, with no current schema set.
    task.getCorrespondence().add(ElementDelta.<BasicElement>create(from, to));
    ScriptingResult result = ScriptGenerators.INSTANCE.forDbms(Dbms.MSSQL)
      .makeScript(ProjectManagerEx.getInstanceEx().newProject(Files.createTempDirectory("ms-alter"), "ms", false), task.build());
    assertEquals(List.of(), result.getErrors(), result.getScriptText());
    // Sorted, "enable" comes before "with" (e < w). The database name contains a space and appears
    // bracketed as [sales db].
    assertEquals(List.of("alter login [app] enable", "alter login [app] with default_database = [sales db]"),
                 result.getScriptStatements().stream().map(String::strip).sorted().toList());
  }

  /** A renamed login: "alter login" names the login it renames. */
  @Test
  void renameLogin() throws Exception {
    Launcher.load();
    MsLogin from = login(false);
    // The target is built here rather than with login(), because login() always names the login
    // "app".
    BasicModModel model = ModelFactory.BLACK_HOLE.createModel(Dbms.MSSQL);
    model.modify(MsRoot.class, root -> {
      root.setDbms(Dbms.MSSQL);
      // The same 7 as in login() is used, and enabled stays false as in the source, so only the
      // name differs between the two sides.
      root.getLogins().renew(7, "app2").setEnabled(false);
    });
    ScriptingAlterTaskBuilder task = new ScriptingAlterTaskBuilder(from.getModel(), model);
    // The target login is looked up under its new name "app2".
    task.getCorrespondence().add(ElementDelta.<BasicElement>create(from, ((MsRoot)model.getRoot()).getLogins().get("app2")));
    ScriptingResult result = ScriptGenerators.INSTANCE.forDbms(Dbms.MSSQL)
      .makeScript(ProjectManagerEx.getInstanceEx().newProject(Files.createTempDirectory("ms-rename"), "ms", false), task.build());
    // One statement is expected: it names the old login [app] and gives the new name in the with
    // clause. Errors are not asserted here.
    assertEquals(List.of("alter login [app] with name = [app2]"), result.getScriptStatements().stream().map(String::strip).toList(),
                 result.getScriptText());
  }

  private static MsLogin login(boolean altered) {
    BasicModModel model = ModelFactory.BLACK_HOLE.createModel(Dbms.MSSQL);
    model.modify(MsRoot.class, root -> {
      root.setDbms(Dbms.MSSQL);
      MsLogin login = root.getLogins().renew(7, "app");
      login.setEnabled(altered);
      // A null default database on the unaltered side turns into a "with default_database" clause
      // once the altered side sets one.
      login.setDefaultDatabase(altered ? "sales db" : null);
    });
    // The login is read back by name from the root after modify.
    return ((MsRoot)model.getRoot()).getLogins().get("app");
  }
}
