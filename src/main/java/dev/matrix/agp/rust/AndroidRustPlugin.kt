/*
 * Creates the `androidRust` extension, then wires tasks once the build script has filled it in. A
 * single installIosRust task checks the Rust toolchain, and every module gets a cargoAdd task plus
 * one build task per Abi. All those build tasks depend on the install task and are gathered under
 * buildIosRust. Matching cinterop and Kotlin compile tasks are then made to wait for that
 * aggregate. The whole chain runs in afterEvaluate, since the extension's modules and versions are
 * only set after apply returns.
 */
package dev.matrix.agp.rust

import dev.matrix.agp.rust.utils.Abi
import dev.matrix.agp.rust.utils.RustBinaries
import dev.matrix.agp.rust.utils.SemanticVersion

import java.io.File

import org.gradle.api.Plugin
import org.gradle.api.Project

/**
 * Registers the Rust install, iOS build and cargo add tasks for the `androidRust` modules.
 */
public class AndroidRustPlugin : Plugin<Project> {
    override fun apply(project: Project) {
        val config = project.extensions.create("androidRust", AndroidRustConfiguration::class.java)
        project.afterEvaluate {
            val binaries = RustBinaries()
            val installTask = tasks.register(
                "installIosRust",
                RustInstallTask::class.java,
                RustInstallIosConfigurer(binaries, SemanticVersion(config.minimumSupportedRustVersion)),
            )
            val buildDir = layout.buildDirectory.get().asFile
            val iosDir = File(buildDir, "outputs/rust/ios")
            // Each module yields a list of its build task providers, and flatMap joins them; the
            // cargoAdd provider is not in that list. For a module named "rust" this gives
            // cargoAddRust, buildIosRustRustArm64, buildIosRustRustSimulatorArm64 and
            // buildIosRustRustX64.
            val iosBuildTasks = config.modules.flatMap { (name, module) ->
                val suffix = name.replaceFirstChar { it.uppercase() }
                tasks.register("cargoAdd$suffix", CargoAddTask::class.java) {
                    rustBinaries.set(binaries)
                    rustProjectDirectory.set(module.path)
                }
                Abi.entries.map { abi ->
                    val configurer = IosBuildTaskConfigurer(
                        binaries, abi, config, module, File(buildDir, "intermediates/rust/$name"), iosDir,
                        project, File(iosDir, "$name/${abi.rustName}"), name,
                    )
                    tasks.register("buildIosRust$suffix${abi.name}", IosBuildTask::class.java) {
                        configurer.execute(this)
                        // Each build needs the version check and targets from installIosRust done
                        // first.
                        dependsOn(installTask)
                    }
                }
            }
            val buildIosRust = tasks.register("buildIosRust", IosBuildAllAction(iosBuildTasks))
            tasks.matching(IosCinteropTaskSpec).configureEach(CinteropIosDependencyAction(buildIosRust))
            tasks.matching(IosCompileKotlinTaskSpec).configureEach(CompileKotlinIosDependencyAction(buildIosRust))
            // The aggregate cargoAdd runs every CargoAddTask, one per module.
            tasks.register("cargoAdd", CargoAddAggregateTask::class.java) {
                dependsOn(tasks.withType(CargoAddTask::class.java))
            }
        }
    }
}
