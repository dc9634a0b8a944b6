/*
 * Fills in an IosBuildTask for one Rust module and one iOS ABI, both fixed when this action is
 * built. When Gradle applies it, it copies the toolchain, ABI, Cargo profile, module and output
 * directories into the task's properties. It also adds the module's sources as a file tree and
 * sets the task's description and group.
 */
package dev.matrix.agp.rust

import dev.matrix.agp.rust.utils.Abi
import dev.matrix.agp.rust.utils.RustBinaries

import java.io.File

import org.gradle.api.Action
import org.gradle.api.Project

/**
 * Configures an [IosBuildTask] with required inputs/outputs, source file tree, and metadata.
 */
internal class IosBuildTaskConfigurer(
    private val rustBinaries: RustBinaries,
    private val iosAbi: Abi,
    private val rustConfiguration: AndroidRustConfiguration,
    private val module: AndroidRustModule,
    private val moduleBuildDirectory: File,
    private val iosOutputDirectory: File,
    private val project: Project,
    private val outputDir: File,
    private val moduleName: String,
) : Action<IosBuildTask> {
    override fun execute(task: IosBuildTask) {
        task.rustBinaries.set(rustBinaries)
        task.abi.set(iosAbi)
        task.rustProfile.set(rustConfiguration.profile)
        task.rustProjectDirectory.set(module.path)
        task.cargoTargetDirectory.set(moduleBuildDirectory)
        task.iosOutputDirectory.set(iosOutputDirectory)
        // The manifest path is built from the module's absolute path, so it points at the
        // Cargo.toml at the module root.
        task.cargoToml.set(project.layout.projectDirectory.file("${module.path.absolutePath}/Cargo.toml"))
        // Only .rs files and Cargo.toml and Cargo.lock files at any depth under the module path
        // are added; all other files in that tree are left out.
        task.sourceFiles.from(
            project.fileTree(module.path) {
                include("**/*.rs")
                include("**/Cargo.toml")
                include("**/Cargo.lock")
            },
        )
        task.outputDirectory.set(outputDir)
        task.description = "Builds Rust module '$moduleName' for ${iosAbi.rustName}"
        task.group = "rust"
    }
}
