/*
 * Builds a fresh copy of the example crate in a temporary folder for each test and runs plugin
 * tasks on it through exampleProject and run. The tests check that cinterop waits for buildIosRust
 * and that a full compile yields a library per target. They also cover rejecting a too-high
 * minimum Rust version and a working cargoAdd.
 */
package dev.matrix.agp.rust

import dev.matrix.agp.rust.utils.SemanticVersion

import java.io.File

import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir

internal class AndroidRustPluginTest {
    @TempDir
    lateinit var dir: File

    /**
     * Copies the "example" folder under the working directory into the temp folder and returns its
     * "rust" crate, so the module is named "rust".
     */
    private fun crate() = File(dir, "rust").also { File("example").copyRecursively(dir, true) }

    @Test
    fun `cinterop and compileKotlin wait for every iOS build`() {
        val project = exampleProject(crate())
        val cinterop = project.tasks.getByName("cinteropRustIosArm64")
        assertTrue(cinterop.taskDependencies.getDependencies(cinterop).any { it.name == "buildIosRust" })
        // Running compileKotlinIosArm64 pulls in buildIosRust, so all three targets get built, not
        // just Arm64.
        run(project, "compileKotlinIosArm64")
        for (target in "aarch64-apple-ios aarch64-apple-ios-sim x86_64-apple-ios".split(" ")) {
            assertTrue(File(dir, "build/outputs/rust/ios/rust/$target/librust.a").isFile, target)
        }
    }

    @Test
    fun `installIosRust fails below the minimum Rust version`() {
        val error = assertThrows<Exception> {
            run(exampleProject(crate()) { minimumSupportedRustVersion = "99.0" }, "installIosRust")
        }
        // The message holds the padded form 99.0.0, not the "99.0" as configured.
        assertTrue(error.message!!.contains("99.0.0"))
        assertTrue(SemanticVersion("1.9.0") < SemanticVersion("1.10.0"))
        assertTrue(SemanticVersion("2.0") > SemanticVersion("1.99.99"))
    }

    @Test
    fun `cargoAdd adds the dependency and needs one`() {
        val options = arrayOf("--dependency", "helper", "--features", "extra", "--arg", "--path", "--arg", "../helper")
        run(exampleProject(crate()), "cargoAdd", *options)
        // Passing the features flag should leave the helper entry in Cargo.toml with a features
        // list containing "extra".
        assertTrue(File(dir, "rust/Cargo.toml").readText().contains(Regex("helper = .*features = \\[\"extra\"]")))
        // Without `--dependency` the dependency spec is unset, and the task fails.
        assertThrows<Exception> { run(exampleProject(crate()), "cargoAdd") }
    }
}
