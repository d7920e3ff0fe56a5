/*
 * Runs the app against the stub server and waits for home. It then prints every text in the
 * semantics tree and saves a PixelCopy of the window as target/home.png, which needs the NATIVE
 * graphics mode.
 */
package com.solnetix.app

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.io.File
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The README's start command: the app against the stub server, its home screen printed and saved as target/home.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1400dp")
class StartApp : AppTest() {
    @Test fun start() {
        waitForText("Shop by Brands", 20_000)
        // Twenty 100 ms sleeps, each followed by idling, give about two seconds for late loads to
        // settle before capture.
        repeat(20) { Thread.sleep(100); rule.waitForIdle() }
        // Walks each root level by level: generateSequence yields each level's children until a
        // level is empty, then each node's Text values are collected.
        val texts = rule.onAllNodes(androidx.compose.ui.test.isRoot()).fetchSemanticsNodes().flatMap { root ->
            generateSequence(listOf(root)) { level -> level.flatMap { it.children }.ifEmpty { null } }.flatten()
                .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
        }
        println("== Texts on the screen:\n" + texts.joinToString("\n"))
        val window = rule.activity.window
        val bitmap = Bitmap.createBitmap(window.decorView.width, window.decorView.height, Bitmap.Config.ARGB_8888)
        // The callback is empty; idling the main looper next lets the copy complete before the
        // bitmap is written.
        PixelCopy.request(window, bitmap, {}, Handler(Looper.getMainLooper()))
        shadowOf(Looper.getMainLooper()).idle()
        File("target/home.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== Screenshot: target/home.png")
    }
}
