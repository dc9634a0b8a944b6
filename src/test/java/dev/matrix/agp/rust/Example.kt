/*
 * Runs plugin tasks on a project built in memory, without a Gradle launcher. exampleProject
 * applies the plugin and registers the crate as a module. run sets task options by reflection, and
 * execute runs the task after its dependencies, depth first.
 */
package dev.matrix.agp.rust

import java.io.File

import org.gradle.api.Project
import org.gradle.api.Task
import org.gradle.api.internal.project.ProjectInternal
import org.gradle.api.tasks.options.Option
import org.gradle.testfixtures.ProjectBuilder

/** Does Gradle's part: `<crate folder> <task> [--option value]...`. */
public fun main(args: Array<String>) {
    run(exampleProject(File(args[0]).absoluteFile), *args.copyOfRange(1, args.size))
}

public fun exampleProject(crate: File, configure: AndroidRustConfiguration.() -> Unit = {}): Project {
    // The project folder is the crate's parent, so build outputs land in its "build" folder.
    val project = ProjectBuilder.builder().withProjectDir(crate.parentFile).build()
    project.pluginManager.apply("dev.matrix.agp.rust")
    project.extensions.configure(AndroidRustConfiguration::class.java) {
        module(crate.name) { path = crate }
        configure()
    }
    // These empty tasks carry the names that the cinterop and compile dependency wiring is tested
    // against.
    listOf("cinteropRustIosArm64", "compileKotlinIosArm64").forEach { project.tasks.register(it) }
    (project as ProjectInternal).projectEvaluationBroadcaster.afterEvaluate(project, project.state)
    return project
}

public fun run(project: Project, vararg args: String) {
    val task = project.tasks.getByName(args[0])
    // Arguments are read as option/value pairs. An odd count leaves a one-item chunk whose value
    // cannot be destructured, and that throws.
    for ((option, value) in args.drop(1).chunked(2)) {
        // This picks the first method whose @Option name equals the argument without its leading
        // "--". If no method matches, first throws NoSuchElementException.
        task.javaClass.methods.first { it.getAnnotation(Option::class.java)?.option == option.drop(2) }.invoke(task, value)
    }
    execute(task, mutableSetOf())
}

private fun execute(task: Task, done: MutableSet<Task>) {
    // The done set makes each task run once even when several tasks depend on it.
    if (done.add(task)) {
        task.taskDependencies.getDependencies(task).forEach { execute(it, done) }
        println("> Task ${task.path}")
        task.actions.forEach { it.execute(task) }
    }
}
