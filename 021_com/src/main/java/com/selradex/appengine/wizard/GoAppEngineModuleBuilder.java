/*
 * Backs the wizard that creates a Go App Engine project. validator() rejects any SDK that is not
 * an App Engine SDK, and createAppEngineApplication seeds the base folder with app.yaml and
 * hello.go from the two text constants. The files are created inside a write action, since changes
 * to virtual files need one. An existing file is left untouched, and an I/O failure is logged as a
 * warning rather than thrown, so project creation goes on.
 */
package com.selradex.appengine.wizard;

import com.selradex.sdk.combobox.GoSdkChooserCombo;
import com.selradex.wizard.GoProjectGenerator;
import com.intellij.facet.ui.ValidationResult;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/** Sets up a new App Engine application: its SDK must be an App Engine SDK, and its folder gets app.yaml and a hello-world handler. */
public final class GoAppEngineModuleBuilder {
  private static final Logger LOG = Logger.getInstance(GoAppEngineModuleBuilder.class);
  /**
   * Routes every URL (/.*) to the compiled Go app on the go1 API.
   */
  static final String APP_YAML = "runtime: go\napi_version: go1\n\nhandlers:\n- url: /.*\n  script: _go_app\n";
  /**
   * Text block, so its common leading indentation is stripped; package hello's init registers the
   * handler for "/".
   */
  static final String MAIN_GO = """
    package hello

    import (
    	"fmt"
    	"net/http"
    )

    func init() {
    	http.HandleFunc("/", handler)
    }

    func handler(w http.ResponseWriter, r *http.Request) {
    	fmt.Fprint(w, "Hello, world!")
    }
    """;

  private GoAppEngineModuleBuilder() {
  }

  @NotNull
  public static GoSdkChooserCombo.Validator validator() {
    // The message is shown whenever the chosen SDK reports isAppEngine() as false.
    return sdk -> sdk.isAppEngine() ? ValidationResult.OK : new ValidationResult("Choose a Go App Engine SDK");
  }

  /** Writes app.yaml and hello.go into the application's folder, keeping any that are there already. */
  public static void createAppEngineApplication(@NotNull Project project, @NotNull Module module, @NotNull VirtualFile baseDir,
                                                @NotNull GoProjectGenerator<?> generator) {
    WriteAction.run(() -> {
      try {
        // The generator is passed as the requestor of the change; checking findChild first keeps a
        // file the user already has.
        if (baseDir.findChild("app.yaml") == null) VfsUtil.saveText(baseDir.createChildData(generator, "app.yaml"), APP_YAML);
        if (baseDir.findChild("hello.go") == null) VfsUtil.saveText(baseDir.createChildData(generator, "hello.go"), MAIN_GO);
      }
      catch (IOException e) {
        // Both writes share one try, so a failure on app.yaml skips hello.go as well.
        LOG.warn("cannot create the App Engine application in " + baseDir.getPath(), e);
      }
    });
  }
}
