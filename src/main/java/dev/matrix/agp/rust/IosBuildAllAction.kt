package dev.matrix.agp.rust

import org.gradle.api.Action
import org.gradle.api.Task
import org.gradle.api.tasks.TaskProvider

/**
 * Sets metadata on the aggregate iOS Rust task and makes it depend on all iOS build tasks.
 */
internal class IosBuildAllAction(
    private val iosBuildTasks: List<TaskProvider<IosBuildTask>>,
) : Action<Task> {
    override fun execute(task: Task) {
        task.description = "Builds all Rust modules for iOS targets"
        task.group = "rust"
        // With an empty list no dependency is added, and the aggregate task does no work.
        task.dependsOn(iosBuildTasks)
    }
}
