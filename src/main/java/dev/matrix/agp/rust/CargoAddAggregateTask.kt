package dev.matrix.agp.rust

import org.gradle.api.DefaultTask
import org.gradle.api.tasks.options.Option

/**
 * Aggregate task that forwards cargo add options to all CargoAddTask instances.
 */
public abstract class CargoAddAggregateTask : DefaultTask() {
    /** Cargo dependency spec (e.g., serde@1). */
    @Option(option = "dependency", description = "Cargo dependency spec, e.g. serde@1")
    public fun setDependency(value: String) {
        // configureEach also applies to CargoAddTasks registered later in this project. Repeating
        // the option overwrites the value, so the last one wins.
        project.tasks
            .withType(CargoAddTask::class.java)
            .configureEach {
                dependencySpec.set(value)
            }
    }

    /** Additional cargo add args, space-separated (split by whitespace). */
    @Option(option = "args", description = "Additional cargo add args, space-separated")
    public fun setArgs(value: String) {
        // For example, " --dev  --rename x " gives [--dev, --rename, x]. Quoting is not honoured.
        // Blank input gives an empty list.
        val parts = value
            .trim()
            .split(Regex("\\s+"))
            .filter { it.isNotBlank() }
        project.tasks
            .withType(CargoAddTask::class.java)
            .configureEach {
                extraArgs.addAll(parts)
            }
    }

    /** Single cargo add argument (appended once per each provided value). */
    @Option(option = "arg", description = "Single cargo add arg (repeatable)")
    public fun addArg(value: String) {
        project.tasks
            .withType(CargoAddTask::class.java)
            .configureEach {
                // Each --arg is appended, so repeated options add up in order.
                extraArgs.add(value)
            }
    }

    /** Comma or space separated feature list. */
    @Option(option = "features", description = "Comma or space separated feature list")
    public fun setFeatures(value: String) {
        project.tasks
            .withType(CargoAddTask::class.java)
            .configureEach {
                featuresSpec.set(value)
            }
    }
}
