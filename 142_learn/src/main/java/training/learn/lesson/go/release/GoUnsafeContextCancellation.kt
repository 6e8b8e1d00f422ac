/*
 * Teaches a Go inspection about a cancel function that may not be called. The inline sample
 * returns early before cancel is deferred. The user first jumps to the reported problem, then
 * types a deferred cancel above that return. The second task completes only when the exact fixed
 * text appears in the editor.
 */
package training.learn.lesson.go.release

import com.selradex.i18n.GoBundle
import org.intellij.lang.annotations.Language
import training.commands.kotlin.TaskRuntimeContext
import training.go.GoLessonsBundle
import training.learn.course.GoLearningCourse
import training.learn.lesson.go.GoLesson
import training.learn.lesson.kimpl.LessonContext
import training.learn.lesson.kimpl.parseLessonSample

class GoUnsafeContextCancellation(module: GoLearningCourse.GoLearningModule) : GoLesson(
    "unsafe_context_cancellation",
    GoLessonsBundle.message("go.inspection.unsafe.context.cancellation.name"),
    module
) {

    /**
     * The annotation marks the string as Go, so the IDE can highlight and check the embedded
     * sample.
     */
    @Language("go")
    private val sample = parseLessonSample("""
        package main
        
        import (
        	"context"
        	"net/http"
        )
        
        func handle(req *http.Request) {
        	ctx, cancel := context.WithCancel(context.Background())
        	if req.Method != http.MethodGet {
                
        		return
        	}
        	defer cancel()
        	doHandle(ctx)
        }
        
        func doHandle(ctx context.Context) {
          handle(nil)
        	println(ctx)
        }""".trimIndent())

    override val lessonContent: LessonContext.() -> Unit = {
        prepareSample(sample)
        // True when the editor text contains the given string
        fun TaskRuntimeContext.checkStringExists(string: String): Boolean = editor.document.text.contains(string)
        actionTask("GotoNextError") {
            // Starting at the top of the file makes GotoNextError land on the first highlighted
            // problem in the sample.
            caret(0, 0)
            GoLessonsBundle.message("go.inspection.unsafe.context.cancellation.go.to.error",
                code(GoBundle.message("go.inspection.lost.cancel")),
                code("cancel"), code("context.WithCancel"),
                "https://golang.org/pkg/context/", action(it))
        }
        task {
            // The caret is placed on the empty line inside the if branch, just above its return.
            caret(11, 9)
            text(GoLessonsBundle.message("go.inspection.unsafe.context.cancellation.add.defer",
                code("cancel()"), code("if"), code("defer cancel()")))
            stateCheck {
                // The typed call must end its line and be followed by return on a line indented
                // with two tabs, then a brace indented with one tab. The sample's existing defer
                // cancel() is followed by doHandle, so it never matches.
                checkStringExists("defer cancel()\n\t\treturn\n\t}")
            }
        }
    }
}
