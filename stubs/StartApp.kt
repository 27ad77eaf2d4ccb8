// Launcher, not a test: starts the stand-in API server and the app (MainActivity under Robolectric,
// which hosts it here), waits for the first screen to load and prints the texts that it shows.
package stubs

import android.os.Looper
import android.view.*
import android.widget.TextView
import com.zalmevia.ketang.ui.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        println("Stand-in API server: ${StubServer.url}")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        show(main.window.decorView)
    }

    private fun show(view: View) {
        if (view is TextView && view.isShown) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) show(view.getChildAt(i))
    }
}
