package training.learn.course;

import host.Launcher;
import host.Registry;

import java.util.List;

import org.junit.jupiter.api.Test;
import training.commands.kotlin.TaskContext;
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
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    LearningCourseBase course = Registry.<Object>extensions("training.learn.course.LearningCourseBase").stream()
      .filter(GoLearningCourse.class::isInstance).map(LearningCourseBase.class::cast).findFirst().orElseThrow();
    assertNotNull(course.getLangSupport());
    LearningModuleBase refactorings = course.modules().stream()
      .filter(m -> m.getSanitizedName().equals("Refactorings")).findFirst().orElseThrow();
    Lesson rename = refactorings.getLessons().stream().filter(l -> l.getId().equals("GopherCon.Rename")).findFirst().orElseThrow();

    LessonContext context = new LessonContext();
    ((KLesson)rename).getLessonContent().invoke(context);

    List<TaskContext> tasks = context.getTasks();
    assertEquals(2, tasks.size());
    assertEquals(List.of("RenameElement"), tasks.get(0).getTriggers());
    assertEquals(13, tasks.get(0).getCaret().getFirst());
    assertEquals(List.of("go.rename.invoke.intentions"), tasks.get(0).getTexts());
    assertEquals(List.of("NextTemplateVariable"), tasks.get(1).getTriggers());
    assertNotNull(context.getPreparedSample());
  }
}
