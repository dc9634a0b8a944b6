/*
 * Runs `cargo add` inside one module's crate folder. The dependency spec comes first, then
 * `--features` if one was given, then any extra arguments in order.
 */
package dev.matrix.agp.rust

import dev.matrix.agp.rust.utils.RustBinaries

import org.gradle.api.DefaultTask
import org.gradle.api.file.DirectoryProperty
import org.gradle.api.provider.ListProperty
import org.gradle.api.provider.Property
import org.gradle.api.tasks.Input
import org.gradle.api.tasks.Internal
import org.gradle.api.tasks.Optional
import org.gradle.api.tasks.TaskAction

/**
 * Runs `cargo add` in one Rust module.
 */
public abstract class CargoAddTask : DefaultTask() {
    @get:Input public abstract val rustBinaries: Property<RustBinaries>
    @get:Internal public abstract val rustProjectDirectory: DirectoryProperty
    /**
     * dependencySpec.get() throws when this is unset, so the task fails without a dependency.
     */
    @get:Input public abstract val dependencySpec: Property<String>
    @get:Input @get:Optional public abstract val featuresSpec: Property<String>
    @get:Input public abstract val extraArgs: ListProperty<String>

    @TaskAction
    public fun add() {
        project.exec {
            workingDir(rustProjectDirectory)
            commandLine(rustBinaries.get().cargo, "add", dependencySpec.get())
            // The flag is left out entirely when no features are set, rather than passed empty.
            featuresSpec.orNull?.let { args("--features", it) }
            args(extraArgs.get())
        }
    }
}
