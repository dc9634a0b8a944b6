package dev.matrix.agp.rust

import org.gradle.api.Action
import org.gradle.api.Task
import org.gradle.api.tasks.TaskProvider

/**
 * Makes iOS cinterop tasks depend on the Rust build.
 */
internal class CinteropIosDependencyAction(
    private val buildIosRustTask: TaskProvider<Task>,
) : Action<Task> {
    override fun execute(task: Task) {
        // Gradle resolves the provider when it builds the task graph, so the Rust task is not
        // created here.
        task.dependsOn(buildIosRustTask)
    }
}
