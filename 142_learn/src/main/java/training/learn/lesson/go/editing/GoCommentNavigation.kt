/*
 * Defines a one-task lesson that teaches jumping from a name written in a comment to its
 * declaration. The lesson content opens the inline Go sample in the editor and places the caret on
 * the createJSON mention in the comment above printJSON. The task finishes once the
 * GotoDeclaration action is run.
 */
package training.learn.lesson.go.editing

import org.intellij.lang.annotations.Language
import training.go.GoLessonsBundle
import training.learn.course.GoLearningCourse
import training.learn.lesson.go.GoLesson
import training.learn.lesson.kimpl.LessonContext
import training.learn.lesson.kimpl.LessonSample
import training.learn.lesson.kimpl.parseLessonSample

class GoCommentNavigation

    (module: GoLearningCourse.GoLearningModule
) : GoLesson("Navigation from comments", GoLessonsBundle.message("go.comment.navigation.lesson.name"), module)
{
    // The Language annotation lets the IDE treat the string as Go. trimIndent strips the shared
    // leading indentation, so caret positions count from the sample's own columns, and
    // parseLessonSample turns the result into a LessonSample.
    @Language("go")
    private val sample: LessonSample = parseLessonSample("""
            package main
            
            import (
            	"encoding/json"
            	"fmt"
            	"log"
            	"os"
            	"time"
            )
            
            type User struct {
            	FirstName string    `json:"firstname"`
            	LastName  string    `json:"lastname"`
            	OddString string    `json:"lastname"`
            	Password  string    `json:"password"`
            	IsAdmin   bool      `json:"isAdmin"`
            	CreatedAt time.Time `json:"createdAt"`
            }
            
            func main() {
            	u := &User{
            		FirstName: "John",
            		LastName:  "Smith",
            		Password:  "myPassword",
            		IsAdmin:   true,
            		CreatedAt: time.Now(),
            	}
            	output := createJSON(u)
            	printJSON(output)
            }
            
            //Prints JSON received from the createJSON function
            func printJSON(output []byte) {
            	fmt.Println(string(output))
            }
            
            //Generates JSON
            func createJSON(u *User) []byte {
            	output, err := json.MarshalIndent(u, "", "  ")
            	if err != nil {
            		log.Println(err)
            		os.Exit(1)
            	}
            	return output
            }
        """.trimIndent()
    )

    override val lessonContent: LessonContext.() -> Unit = {
            prepareSample(sample)

            task {
                caret(32, 39)
                text(GoLessonsBundle.message("go.comment.navigation.task",  code("main"), code("createJSON"), action("GotoDeclaration")))
                trigger("GotoDeclaration")
            }
        }
}
