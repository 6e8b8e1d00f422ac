package com.intellij.database.dbimport;

import com.intellij.database.actions.ImportAction;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.LocalDataSourceManager;
import com.intellij.database.dbimport.csv.CsvInputType;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.openapi.vfs.LocalFileSystem;
import host.Launcher;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Objects;

import static org.junit.jupiter.api.Assertions.assertTrue;

class ImportDialogTest {
  /** The CSV import job (036's, with the generic dialect of this module): a CSV file of one's own, imported into a data
   *  source, gets the import dialog, whose OK is enabled once its panel is ready (it stayed disabled for good). */
  @Test
  void theImportOfACsvFileCanBeConfirmed(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = ProjectManagerEx.getInstanceEx().newProject(dir, "shop", false);
    LocalDataSource dataSource = LocalDataSource.create("pg", "org.postgresql.Driver", "jdbc:postgresql://localhost/shop", "app");
    LocalDataSourceManager.getInstance(project).addDataSource(dataSource);
    try {
      DbDataSource element = Objects.requireNonNull(DbPsiFacade.getInstance(project).findDataSource(dataSource.getUniqueId()));
      Path csv = Files.writeString(dir.resolve("people.csv"), "id,name\n1,ann\n2,bob\n3,cy\n");
      ImportInfo.Builder builder = new ImportInfo.Builder().producerName("people.csv")
        .inputType(new CsvInputType(LocalFileSystem.getInstance().findFileByNioFile(csv), 1 << 20));
      ImportAction.showDialog(project, builder, element); // as the action, once the file and target are chosen
      ImportAction.ImportEditorContext context = (ImportAction.ImportEditorContext)builder.getContext();
      ImportDialog dialog = new ImportDialog(context, builder.getInputType().getImportPanel(context));
      for (long end = System.currentTimeMillis() + 60_000; !dialog.isOKActionEnabled() && System.currentTimeMillis() < end; ) Thread.sleep(10);
      assertTrue(dialog.isOKActionEnabled());
    }
    finally {
      LocalDataSourceManager.getInstance(project).removeDataSource(dataSource);
    }
  }
}
