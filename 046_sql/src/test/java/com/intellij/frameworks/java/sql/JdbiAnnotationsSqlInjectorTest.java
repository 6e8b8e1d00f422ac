package com.intellij.frameworks.java.sql;

import com.intellij.codeInsight.daemon.impl.DefaultHighlightVisitorBasedInspection;
import com.intellij.lang.Language;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.lang.injection.MultiHostInjector;
import com.intellij.lang.injection.MultiHostRegistrar;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlLanguage;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The registered Jdbi injector puts SQL into the string of a @SqlQuery, in a project that has Jdbi; its parameters and the
 * gaps of constants in it are no errors.
 */
class JdbiAnnotationsSqlInjectorTest {
  @Test
  void theQueryOfSqlQueryIsSql(@TempDir Path dir) throws Exception {
    Launcher.load();
    Path src = dir.resolve("src");
    Files.writeString(Files.createDirectories(src.resolve("org/jdbi/v3/sqlobject/customizer")).resolve("Define.java"),
                      "package org.jdbi.v3.sqlobject.customizer;\npublic @interface Define {\n  String value();\n}\n");
    Files.writeString(Files.createDirectories(src.resolve("org/jdbi/v3/sqlobject/statement")).resolve("SqlQuery.java"),
                      "package org.jdbi.v3.sqlobject.statement;\npublic @interface SqlQuery {\n  String value();\n}\n");
    Path dao = Files.writeString(Files.createDirectories(src.resolve("shop")).resolve("UserDao.java"),
                                 "package shop;\n\nimport org.jdbi.v3.sqlobject.statement.SqlQuery;\n\npublic interface UserDao {\n" +
                                 "  @SqlQuery(\"select name from users where id = :id or id = ?1 or name = ':x?'\")\n  String name(int id);\n\n" +
                                 "  String TABLE = \"users\";\n\n" +
                                 "  @SqlQuery(\"select id \" + \"from users \" + \"where name = :name\")\n  int id(String name);\n\n" +
                                 "  String COLS = \"id, name\";\n\n" +
                                 "  @SqlQuery(\"select \" + COLS + \" from member\")\n  java.util.List<String> members();\n\n" +
                                 "  @SqlQuery(\"select name frm users\")\n  String misspelt();\n}\n");
    Project project = Registry.project();
    Module module = ModuleManager.getInstance(project).newModule("shop", dir);
    try {
      PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(dao));
      List<PsiLiteralExpression> literals = List.copyOf(PsiTreeUtil.findChildrenOfType(file, PsiLiteralExpression.class));
      MultiHostInjector injector = Registry.<Object>extensions("com.intellij.multiHostInjector").stream()
        .filter(JdbiAnnotationsSqlInjector.class::isInstance).map(MultiHostInjector.class::cast).findFirst().orElseThrow();

      assertEquals(List.of(List.of("select name from users where id = :id or id = ?1 or name = ':x?'")), injected(injector, literals.get(0)));
      // parameters are no errors (in a string they are text); a misspelt query stays marked
      assertEquals(List.of(), problems(project, literals.get(0)));
      assertEquals(List.of("';' expected, got 'users'"), problems(project, literals.get(8)));
      assertEquals(List.of(), injected(injector, literals.get(1)));
      // a concatenation is one SQL text, its literals the places; none is injected on its own
      assertEquals(List.of(List.of("select id ", "from users ", "where name = :name")), injected(injector, literals.get(2).getParent()));
      for (PsiLiteralExpression literal : literals.subList(2, 5)) assertEquals(List.of(), injected(injector, literal));
      // with an interface constant in it, the manager makes one file of the project's SQL dialect (the generic one) over its literals
      for (PsiLiteralExpression literal : literals.subList(6, 8)) {
        List<String> files = new ArrayList<>();
        InjectedLanguageManager.getInstance(project).enumerate(literal, (injected, places) -> {
          assertInstanceOf(SqlFile.class, injected);
          files.add(injected.getLanguage().getID() + ":" + injected.getText());
        });
        assertEquals(List.of("GenericSQL:select  from member"), files);
        // the gap left by the constant is no syntax error
        assertEquals(List.of(), problems(project, literal));
      }
    }
    finally {
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /** The problems that highlighting finds in the files injected into the host. */
  private static List<String> problems(Project project, PsiElement host) {
    List<String> problems = new ArrayList<>();
    InjectedLanguageManager.getInstance(project).enumerate(host, (injected, places) -> problems.addAll(
      DefaultHighlightVisitorBasedInspection.runGeneralHighlighting(injected, true, true).stream().map(p -> p.second.getDescription()).toList()));
    return problems;
  }

  /** The SQL texts the injector injects into the element: each injection's places. */
  private static List<List<String>> injected(MultiHostInjector injector, PsiElement element) {
    List<List<String>> texts = new ArrayList<>();
    injector.getLanguagesToInject(new MultiHostRegistrar() {
      private Language myLanguage;

      @Override
      public MultiHostRegistrar startInjecting(Language language) {
        myLanguage = language;
        texts.add(new ArrayList<>());
        return this;
      }

      @Override
      public MultiHostRegistrar addPlace(String prefix, String suffix, PsiLanguageInjectionHost place, TextRange rangeInsideHost) {
        assertSame(SqlLanguage.INSTANCE, myLanguage);
        texts.get(texts.size() - 1).add(rangeInsideHost.substring(place.getText()));
        return this;
      }

      @Override
      public void doneInjecting() {
      }
    }, element);
    return texts;
  }
}
