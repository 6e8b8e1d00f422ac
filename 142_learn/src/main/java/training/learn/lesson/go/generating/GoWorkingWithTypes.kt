/*
 * Runs a Go lesson on live templates for types. The learner creates a struct and an interface from
 * templates, completes a name inside a comment, widens a method's return type and fills in its
 * return statement. Each task moves the caret, shows a bundle message and finishes once
 * CheckStringExists finds an exact substring in the editor text. Tasks run in order, so their
 * caret positions and checks assume the text that earlier tasks leave behind.
 */
package training.learn.lesson.go.generating

import org.intellij.lang.annotations.Language
import training.go.GoLessonsBundle
import training.learn.course.GoLearningCourse
import training.learn.lesson.go.GoLesson
import training.learn.lesson.kimpl.LessonContext
import training.learn.lesson.kimpl.LessonSample
import training.learn.lesson.kimpl.parseLessonSample

class GoWorkingWithTypes(module: GoLearningCourse.GoLearningModule) : GoLesson(
  "Using live templates with types",
  GoLessonsBundle.message("go.live.templates.with.types.lesson.name"), module
) {

  @Language("go")
  private val sample: LessonSample = parseLessonSample("package main\n\nimport (\n\t\"fmt\"\n)\n\n// Create the 'Rectangle' struct with 'width, height float64' fields\n\n// Create the 'Figure' interface with the 'Area() float64' method signature.\n\n//  The  function counts area of the rectangle\nfunc (r *Rectangle) Area() string {\n\ttext := \"Rectangle area is: \"\n\t//return 'text, r.width * r.height'\n    \n}\n\nfunc main() {\n\tnewRectangle := \n\tfmt.Print(newRectangle.Area())\n}\n  ")

  override val lessonContent: LessonContext.() -> Unit = {
    prepareSample(sample)

    task {
      caret(8, 1)
      text(GoLessonsBundle.message("go.live.templates.with.types.struct.template",
                                   code("type"), code("type name struct {...}"), code("Rectangle"), action("EditorEnter")))
      stateCheck {
        CheckStringExists(this, "type Rectangle struct {")
      }
    }

    task {
      text(GoLessonsBundle.message("go.live.templates.with.types.type.fields", code("width, height float64"), code("Rectangle")))
      stateCheck {
        // The match includes the tab and the newlines, so the fields must sit on one tab-indented
        // line between the braces; any other layout fails.
        CheckStringExists(this, "type Rectangle struct {\n\twidth, height float64\n}")
      }
    }

    task {
      caret(12, 1)
      text(GoLessonsBundle.message("go.live.templates.with.types.interface.template",
                                   code("type"), code("type name interface {...}"), code("Figure"), action("EditorEnter")))
      stateCheck {
        CheckStringExists(this, "type Figure interface {")
      }
    }

    task {
      text(GoLessonsBundle.message("go.live.templates.with.types.add.method", code("Area() float64"), code("Figure")))
      stateCheck {
        CheckStringExists(this, "type Figure interface {\n\tArea() float64\n}")
      }
    }

    task {
      caret(15, 9)
      text(GoLessonsBundle.message("go.live.templates.with.types.complete.in.comment", action("CodeCompletion"), code("Area"), code("Area")))
      // This task is tied to the EditorChooseLookupItem action, with the text check applied to it,
      // instead of a plain stateCheck.
      trigger("EditorChooseLookupItem") {
        // The sample reads "//  The  function" with two spaces after "The"; completing Area
        // between them gives exactly this text.
        CheckStringExists(this, "//  The Area function counts area of the rectangle")
      }
    }

    task {
      caret(16, 34)
      text(GoLessonsBundle.message("go.live.templates.with.types.add.second.return.value",
                                   code("Area"), code("float64"), code(","), code("float64")))
      stateCheck {
        // The original single result, string, must become the parenthesized pair (string, float64)
        // for this to match.
        CheckStringExists(this, "func (r *Rectangle) Area() (string, float64) {")
      }
    }

    task {
      caret(19, 5)
      text(GoLessonsBundle.message("go.live.templates.with.types.complete.return", code("return"), code("Area"),
                                   code("return"), code("return \"\", 0"), code("text"), action("EditorEnter"), code("r.width * r.height")))
      stateCheck {
        // The commented hint "//return 'text, ..." does not match because of its quote, so only a
        // real return statement passes.
        CheckStringExists(this, "return text, r.width * r.height")
      }
    }

    task(GoFillAllFieldsStep)
  }
}
