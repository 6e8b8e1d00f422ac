/*
 * Defines the Go learning course as an ordered list of seven modules, each grouping lesson objects
 * under a localized name, a description and a directory name. modules() builds every module fresh
 * on each call, and each module passes itself into its lesson-building lambda so every lesson is
 * constructed with a reference to the module that owns it. The inner GoLearningModule class turns
 * the directory name into a resource path and a sanitized name, and it builds its lesson list
 * once, during its own construction.
 */
package training.learn.course

import com.selradex.GoLanguage
import com.intellij.openapi.util.NlsSafe
import org.jetbrains.annotations.Nls
import training.go.GoLessonsBundle
import training.learn.LearningModuleBase
import training.learn.interfaces.Lesson
import training.learn.interfaces.LessonType
import training.learn.lesson.general.GotoActionLesson
import training.learn.lesson.general.SelectLesson
import training.learn.lesson.go.completion.GoBasicCompletionLesson
import training.learn.lesson.go.completion.GoBetterVariableNamesInTemplatesLesson
import training.learn.lesson.go.completion.GoCodeCompletionForPointers
import training.learn.lesson.go.completion.GoCompletionWithTabLesson
import training.learn.lesson.go.completion.GoMethodLikeFunctionCompletionLesson
import training.learn.lesson.go.completion.GoPostfixCompletionLesson
import training.learn.lesson.go.completion.GoPostfixTemplates
import training.learn.lesson.go.completion.GoSmartTypeCompletionLesson
import training.learn.lesson.go.completion.GoTypeAssertionsAndSwitchCases
import training.learn.lesson.go.debugging.GoDebugFunctionCallsLesson
import training.learn.lesson.go.editing.GoCodeWrapping
import training.learn.lesson.go.editing.GoCommentNavigation
import training.learn.lesson.go.editing.GoCommentsLesson
import training.learn.lesson.go.editing.GoFormattingLesson
import training.learn.lesson.go.editing.GoRunningGoFmtLesson
import training.learn.lesson.go.editing.GoStructInspection
import training.learn.lesson.go.generating.GoHandlingErrorsWithLiveAndPostfixTemplates
import training.learn.lesson.go.generating.GoImplementMethodsSpecifyParameters
import training.learn.lesson.go.generating.GoLiveTemplatesVarsFori
import training.learn.lesson.go.generating.GoWorkingWithTypes
import training.learn.lesson.go.intentions.GoCreateFunctionFromFunctionTypeLesson
import training.learn.lesson.go.intentions.GoDeleteParameterNamesLesson
import training.learn.lesson.go.intentions.GoDeleteUnusedParametersLesson
import training.learn.lesson.go.intentions.GoFillStructFieldsLesson
import training.learn.lesson.go.intentions.GoFixingTestFile
import training.learn.lesson.go.intentions.GoImplementMissingMethodsLesson
import training.learn.lesson.go.intentions.GoQuickFixesRefactoringsDocumentation
import training.learn.lesson.go.intentions.GoRedundantTypeConversionsLesson
import training.learn.lesson.go.intentions.GoSpecificationForParametersLesson
import training.learn.lesson.go.refactorings.GoBetterNamesForErrorVariablesLesson
import training.learn.lesson.go.refactorings.GoExtractMethodLesson
import training.learn.lesson.go.refactorings.GoExtractMethodsWithReturnsLesson
import training.learn.lesson.go.refactorings.GoExtractVariablesLesson
import training.learn.lesson.go.refactorings.GoInlineExtractedVariableLesson
import training.learn.lesson.go.refactorings.GoRenameLesson
import training.learn.lesson.go.refactorings.GoWorkingWithVariadicFunctions
import training.learn.lesson.go.release.GoCodeCompletionForBenchMarksBn
import training.learn.lesson.go.release.GoCompletionForTimePackage
import training.learn.lesson.go.release.GoDumpGoroutines
import training.learn.lesson.go.release.GoSupportTableTests
import training.learn.lesson.go.release.GoUnsafeContextCancellation

/**
 * The course is keyed by the Go language id. Every module created below is an inner instance, so
 * it can reach the members of this course instance.
 */
class GoLearningCourse : LearningCourseBase(GoLanguage.INSTANCE.id) {
  /**
   * Each call creates new module and lesson objects rather than returning a cached list. Callers
   * that compare modules by identity across calls will therefore see different instances. The
   * order of this list is the order in which the modules are declared.
   */
  override fun modules(): List<GoLearningModule> = listOf(
    GoLearningModule(GoLessonsBundle.message("go.what.s.new.module.name"),
                     GoLessonsBundle.message("go.what.s.new.module.description"),
                     "Release"
    ) {
      // Inside each lambda, it is the GoLearningModule under construction. Every lesson receives
      // that module as its owner.
      listOf(
        GoDumpGoroutines(it),
        GoSupportTableTests(it),
        GoCodeCompletionForBenchMarksBn(it),
        GoCompletionForTimePackage(it),
        GoUnsafeContextCancellation(it),
      )
    },
    GoLearningModule(GoLessonsBundle.message("go.basic.editing.module.name"),
                     GoLessonsBundle.message("go.basic.editing.module.description"),
                     "BasicEditing"
    ) {
      // This helper prefixes the module directory onto a sample file name. For example,
      // ls("Select.go.sample") calls loadSample("BasicEditing/Select.go.sample").
      val ls = { sampleName: String -> loadSample("BasicEditing/$sampleName") }
      // Unlike the Go-specific lessons, the two general lessons also take lang and an explicitly
      // loaded sample.
      listOf(
        GoCodeWrapping(it),
        GoStructInspection(it),
        GoCommentNavigation(it),
        GoFormattingLesson(it),
        GoRunningGoFmtLesson(it),
        SelectLesson(it, lang, ls("Select.go.sample")),
        GotoActionLesson(it, lang, ls("Actions.go.sample")),
        GoCommentsLesson(it),
      )
    },
    GoLearningModule(GoLessonsBundle.message("go.code.completion.module.name"),
                     GoLessonsBundle.message("go.code.completion.module.description"),
                     "CodeCompletion"
    ) {
      // Lessons are listed in the order they appear within the module. Reordering entries here
      // changes only their position in that list.
      listOf(
        GoBasicCompletionLesson(it),
        GoSmartTypeCompletionLesson(it),
        GoTypeAssertionsAndSwitchCases(it),
        GoCodeCompletionForPointers(it),
        GoPostfixTemplates(it),
        GoPostfixCompletionLesson(it),
        GoMethodLikeFunctionCompletionLesson(it),
        GoBetterVariableNamesInTemplatesLesson(it),
        GoCompletionWithTabLesson(it),
      )
    },
    GoLearningModule(GoLessonsBundle.message("go.debugging.module.name"),
                     GoLessonsBundle.message("go.debugging.module.description"),
                     "Debugging"
    ) {
      // This module holds a single lesson. The list form is still required because the lambda must
      // return List<Lesson>.
      listOf(
        GoDebugFunctionCallsLesson(it),
      )
    },
    GoLearningModule(GoLessonsBundle.message("go.generating.code.module.name"),
       GoLessonsBundle.message("go.generating.code.module.description"),
        "GeneratingCode"
    ) {
      // These are the lessons of the GeneratingCode module. Each one is built with the same owning
      // module passed as it.
      listOf(
        GoLiveTemplatesVarsFori(it),
        GoHandlingErrorsWithLiveAndPostfixTemplates(it),
        GoWorkingWithTypes(it),
        GoImplementMethodsSpecifyParameters(it),
      )
    },
    GoLearningModule(GoLessonsBundle.message("go.intention.actions.module.name"),
                     GoLessonsBundle.message("go.intention.actions.module.description"),
                     "IntentionActions"
    ) {
      // These are the lessons of the IntentionActions module, each constructed with its owning
      // module.
      listOf(
        GoFixingTestFile(it),
        GoQuickFixesRefactoringsDocumentation(it),
        GoDeleteUnusedParametersLesson(it),
        GoDeleteParameterNamesLesson(it),
        GoSpecificationForParametersLesson(it),
        GoCreateFunctionFromFunctionTypeLesson(it),
        GoFillStructFieldsLesson(it),
        GoRedundantTypeConversionsLesson(it),
        GoImplementMissingMethodsLesson(it),
      )
    },
    GoLearningModule(GoLessonsBundle.message("go.refactorings.module.name"),
                     GoLessonsBundle.message("go.refactorings.module.description"),
                     "Refactorings"
    ) {
      // This is the last module in the course list. Its lessons come from the refactorings
      // package.
      listOf(
        GoWorkingWithVariadicFunctions(it),
        GoBetterNamesForErrorVariablesLesson(it),
        GoExtractMethodsWithReturnsLesson(it),
        GoRenameLesson(it),
        GoExtractVariablesLesson(it),
        GoInlineExtractedVariableLesson(it),
        GoExtractMethodLesson(it),
      )
    },
  )

  /**
   * initLessons is not stored as a property. It is invoked exactly once, from the lessons
   * initializer, and receives this while the object is still being constructed.
   */
  inner class GoLearningModule(
    @Nls name: String, @Nls description: String, val lessonsDir: @NlsSafe String, initLessons: (GoLearningModule) -> List<Lesson>)
    : LearningModuleBase(name, description, langSupport, LessonType.PROJECT) {
    // Property initializers run in declaration order. This line therefore runs before the lessons
    // initializer below, so a lesson constructor that reads lessonsPath sees the finished value.
    // If this property were moved below lessons, such a read would see null. For example,
    // "Release" becomes "modules/go/Release".
    val lessonsPath: String = "modules/go/$lessonsDir"

    // This value is computed once per module, so the lesson objects are fixed for the lifetime of
    // that module instance.
    override val lessons: List<Lesson> = initLessons(this)
    // This getter returns the raw directory name with no further transformation. For example, the
    // debugging module yields "Debugging".
    override val sanitizedName get() = lessonsDir
  }
}
