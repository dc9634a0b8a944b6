/*
 * Builds one module for one iOS target triple with cargo, then copies the resulting static
 * libraries into outputDirectory. Only Cargo.toml, the source files and the output folder take
 * part in up-to-date checks.
 */
package dev.matrix.agp.rust

import dev.matrix.agp.rust.utils.Abi
import dev.matrix.agp.rust.utils.RustBinaries

import org.gradle.api.DefaultTask
import org.gradle.api.file.ConfigurableFileCollection
import org.gradle.api.file.DirectoryProperty
import org.gradle.api.file.RegularFileProperty
import org.gradle.api.provider.Property
import org.gradle.api.tasks.Input
import org.gradle.api.tasks.InputFile
import org.gradle.api.tasks.InputFiles
import org.gradle.api.tasks.Internal
import org.gradle.api.tasks.OutputDirectory
import org.gradle.api.tasks.TaskAction

/**
 * Builds one Rust module for one iOS target and copies its static libraries to [outputDirectory].
 */
public abstract class IosBuildTask : DefaultTask() {
    @get:Input public abstract val rustBinaries: Property<RustBinaries>
    @get:Input public abstract val abi: Property<Abi>
    @get:Input public abstract val rustProfile: Property<String>
    /**
     * These folders are Internal, so moving them alone does not rerun the task.
     */
    @get:Internal public abstract val rustProjectDirectory: DirectoryProperty
    @get:Internal public abstract val cargoTargetDirectory: DirectoryProperty
    @get:Internal public abstract val iosOutputDirectory: DirectoryProperty
    @get:InputFile public abstract val cargoToml: RegularFileProperty
    @get:InputFiles public abstract val sourceFiles: ConfigurableFileCollection
    @get:OutputDirectory public abstract val outputDirectory: DirectoryProperty

    @TaskAction
    public fun build() {
        val target = abi.get().rustName
        val profile = rustProfile.get()
        project.exec {
            workingDir(rustProjectDirectory)
            // Setting CARGO_TARGET_DIR puts cargo's output where the copy step below looks for it.
            environment("CARGO_TARGET_DIR", cargoTargetDirectory.get().asFile)
            commandLine(rustBinaries.get().cargo, "build", "--manifest-path", cargoToml.get().asFile)
            args("--target", target, "--profile", profile)
        }
        project.copy {
            // Cargo writes the "dev" profile to a "debug" folder and any other profile to a folder
            // of its own name. For example, target aarch64-apple-ios with profile "release" is
            // read from aarch64-apple-ios/release.
            from(cargoTargetDirectory.dir("$target/${if (profile == "dev") "debug" else profile}"))
            // Only static archives such as librust.a are copied; other build artifacts are left
            // behind.
            include("lib*.a")
            into(outputDirectory)
        }
    }
}
