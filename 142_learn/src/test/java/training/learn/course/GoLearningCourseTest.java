/*
 * Loads the host, finds the Go learning course among the registered LearningCourseBase extensions,
 * and runs lesson content into a fresh LessonContext to inspect the recorded tasks, carets,
 * selection and prepared sample. Two tests also write a sample, or an edited copy of it, to a temp
 * main.go, open an editor on that file and call a task's first state check through a
 * TaskRuntimeContext. Each test repeats the load and the course lookup, so no test depends on
 * another running first.
 */
package training.learn.course;

import host.Launcher;
import host.Registry;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import training.commands.kotlin.TaskContext;
import training.commands.kotlin.TaskRuntimeContext;
import training.learn.LearningModuleBase;
import training.learn.interfaces.Lesson;
import training.learn.lesson.kimpl.KLesson;
import training.learn.lesson.kimpl.LessonContext;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GoLearningCourseTest {
  /** The registered Go course finds the Go language support, and the rename lesson's content lists its two steps. */
  @Test
  void renameLessonListsItsSteps() throws Exception {
    // Each load report must have an empty failure list; the report's text becomes the failure
    // message.
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    // The extensions are typed Object, so the course is found by its class and then cast;
    // orElseThrow fails the test if it is missing.
    LearningCourseBase course = Registry.<Object>extensions("training.learn.course.LearningCourseBase").stream()
      .filter(GoLearningCourse.class::isInstance).map(LearningCourseBase.class::cast).findFirst().orElseThrow();
    assertNotNull(course.getLangSupport());
    LearningModuleBase refactorings = course.modules().stream()
      .filter(m -> m.getSanitizedName().equals("Refactorings")).findFirst().orElseThrow();
    Lesson rename = refactorings.getLessons().stream().filter(l -> l.getId().equals("GopherCon.Rename")).findFirst().orElseThrow();

    // Invoking the content records the lesson's tasks and sample into the context without running
    // the lesson.
    LessonContext context = new LessonContext();
    ((KLesson)rename).getLessonContent().invoke(context);

    List<TaskContext> tasks = context.getTasks();
    assertEquals(2, tasks.size());
    assertEquals(List.of("RenameElement"), tasks.get(0).getTriggers());
    // The caret pair's first value is the line number, here 13.
    assertEquals(13, tasks.get(0).getCaret().getFirst());
    // In this context a task's texts hold the bundle message keys.
    assertEquals(List.of("go.rename.invoke.intentions"), tasks.get(0).getTexts());
    assertEquals(List.of("NextTemplateVariable"), tasks.get(1).getTriggers());
    assertNotNull(context.getPreparedSample());
  }

  /** Every Go lesson that opens a sample starts on a file with text, and the first caret or selection it sets lies in that text. */
  @Test
  void lessonSamplesHoldTheTextTheirStepsPointInto() throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    LearningCourseBase course = Registry.<Object>extensions("training.learn.course.LearningCourseBase").stream()
      .filter(GoLearningCourse.class::isInstance).map(LearningCourseBase.class::cast).findFirst().orElseThrow();
    // The count of lessons with a sample keeps the test from passing when no lesson is checked.
    int samples = 0;
    for (LearningModuleBase module : course.modules()) {
      for (Lesson lesson : module.getLessons()) {
        LessonContext context = new LessonContext();
        ((KLesson)lesson).getLessonContent().invoke(context);
        if (context.getPreparedSample() == null) continue;
        samples++;
        // A limit of -1 keeps trailing empty strings, so "a\n" gives ["a", ""] and a caret on a
        // final empty line still has a line to check.
        String[] lines = context.getPreparedSample().getText().split("\n", -1);
        assertTrue(context.getPreparedSample().getText().contains("package "), lesson.getId());
        List<int[]> places = new java.util.ArrayList<>();
        if (context.getCaret() != null) places.add(new int[]{context.getCaret().getFirst(), context.getCaret().getSecond()});
        if (context.getSelection() != null) {
          // The selection array holds start line, start column, end line and end column, and both
          // ends are added.
          places.add(new int[]{context.getSelection()[0], context.getSelection()[1]});
          places.add(new int[]{context.getSelection()[2], context.getSelection()[3]});
        }
        for (TaskContext task : context.getTasks()) {
          // Task carets come after the lesson-level caret and selection, so the first place in the
          // list is the earliest one the lesson sets.
          if (task.getCaret() != null) places.add(new int[]{task.getCaret().getFirst(), task.getCaret().getSecond()});
        }
        places.removeIf(place -> place[0] == 0); // (0, 0): the start of the file
        // the first place a lesson puts the caret is in its sample as loaded (later ones may be in text its steps add)
        for (int[] place : places.subList(0, Math.min(1, places.size()))) {
          assertTrue(place[0] <= lines.length, lesson.getId() + ": line " + place[0]);
          // a tab takes four columns, as in the lesson's editor
          assertTrue(place[1] - 1 <= lines[place[0] - 1].replace("\t", "    ").length(), lesson.getId() + ": " + place[0] + ":" + place[1]);
        }
      }
    }
    // At least 20 lessons must have a sample.
    assertTrue(samples >= 20, "lessons with samples: " + samples);
  }

  /** The wrapping lesson's soft-wrap step passes once the user turns soft wraps on in the lesson's editor. */
  @Test
  void softWrapStepPassesWhenSoftWrapsAreOn(@TempDir Path dir) throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    LearningCourseBase course = Registry.<Object>extensions("training.learn.course.LearningCourseBase").stream()
      .filter(GoLearningCourse.class::isInstance).map(LearningCourseBase.class::cast).findFirst().orElseThrow();
    Lesson wrapping = course.modules().stream().flatMap(m -> m.getLessons().stream())
      .filter(l -> l.getId().equals("Wrapping long lines")).findFirst().orElseThrow();
    LessonContext context = new LessonContext();
    ((KLesson)wrapping).getLessonContent().invoke(context);
    // The task is picked by the message key of its text, not by its position in the lesson.
    TaskContext task = context.getTasks().stream().filter(t -> t.getTexts().contains("go.wrapping.enable.soft.wrap")).findFirst().orElseThrow();
    // The sample goes to a real file so that the PSI file and its document can back the editor.
    PsiFile file = PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(
      Files.writeString(dir.resolve("main.go"), context.getPreparedSample().getText())));
    Editor editor = EditorFactory.getInstance().createEditor(PsiDocumentManager.getInstance(Registry.project()).getDocument(file), Registry.project());
    TaskRuntimeContext runtime = new TaskRuntimeContext(Registry.project(), editor, null);
    // The same runtime gives false and then true, so the check reads the editor's soft-wrap
    // setting each time it is called.
    assertEquals(false, task.getStateChecks().get(0).invoke(runtime));
    editor.getSettings().setUseSoftWraps(true);
    assertEquals(true, task.getStateChecks().get(0).invoke(runtime));
  }

  /** The implement-methods lesson puts its caret on the NormalConnection struct that its text names, not on the interface. */
  @Test
  void implementMethodsStartsOnTheStruct() throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    LearningCourseBase course = Registry.<Object>extensions("training.learn.course.LearningCourseBase").stream()
      .filter(GoLearningCourse.class::isInstance).map(LearningCourseBase.class::cast).findFirst().orElseThrow();
    Lesson lesson = course.modules().stream().flatMap(m -> m.getLessons().stream())
      .filter(l -> l.getId().equals("Generate missing methods")).findFirst().orElseThrow();
    LessonContext context = new LessonContext();
    ((KLesson)lesson).getLessonContent().invoke(context);
    // The caret line is 1-based, so the line minus one indexes the sample lines.
    int line = context.getTasks().get(0).getCaret().getFirst();
    assertTrue(context.getPreparedSample().getText().split("\n")[line - 1].startsWith("type NormalConnection struct"), "line " + line);
  }

  /** The variadic lesson's inline step passes once the slice variable is inlined into the call, dots and all. */
  @Test
  void variadicInlineStepPassesOnTheInlinedCall(@TempDir Path dir) throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    LearningCourseBase course = Registry.<Object>extensions("training.learn.course.LearningCourseBase").stream()
      .filter(GoLearningCourse.class::isInstance).map(LearningCourseBase.class::cast).findFirst().orElseThrow();
    Lesson lesson = course.modules().stream().flatMap(m -> m.getLessons().stream())
      .filter(l -> l.getId().equals("Working with variadic functions")).findFirst().orElseThrow();
    LessonContext context = new LessonContext();
    ((KLesson)lesson).getLessonContent().invoke(context);
    // The task is the one whose triggers are exactly the Inline action.
    TaskContext task = context.getTasks().stream().filter(t -> t.getTriggers().equals(List.of("Inline"))).findFirst().orElseThrow();
    // This rebuilds the text the inline step should leave: the slice declaration is removed and
    // the call gets the literal followed by "...", which Go needs to pass a slice as variadic
    // arguments.
    String inlined = context.getPreparedSample().getText().replace("\tnumbers := []int{5, 3, 4, 2, 5, 2, 62}\n", "")
      .replace("sumNumbers(numbers)", "sumNumbers([]int{5, 3, 4, 2, 5, 2, 62}...)");
    PsiFile file = PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(
      Files.writeString(dir.resolve("main.go"), inlined)));
    Editor editor = EditorFactory.getInstance().createEditor(PsiDocumentManager.getInstance(Registry.project()).getDocument(file), Registry.project());
    // The first state check must pass on the inlined text.
    assertEquals(true, task.getStateChecks().get(0).invoke(new TaskRuntimeContext(Registry.project(), editor, null)));
  }
}
