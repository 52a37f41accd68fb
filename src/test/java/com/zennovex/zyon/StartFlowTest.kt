/*
 * Drives the app's launch, login and Home screens under Robolectric against the StandIn server,
 * and separately walks the same path to print and capture each screen. The top-level helpers work
 * as a chain: nextScreen waits for an activity to start another one, open checks where that intent
 * goes and builds the target through setup, and submit fills the login form and clicks. Results
 * produced on background threads only become visible when await idles the main looper again and
 * again. Each test starts the server first and calls StandIn.reset afterwards, because every test
 * gets a new application and the database singleton must not carry over.
 */
package com.zennovex.zyon

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.zennovex.zyon.database.DatabaseHelper
import com.zennovex.zyon.testing.StandIn
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** Runs the main looper (coroutines resume there) until [value] gives non-null. */
private fun <T> await(what: String, value: () -> T?): T {
    // The deadline uses wall-clock time because the main looper's clock is paused in Robolectric,
    // while the background threads run in real time.
    val end = System.currentTimeMillis() + 60_000
    while (true) {
        // Idling runs every due main-looper task, so coroutine continuations posted from IO
        // threads deliver their results before value is read.
        shadowOf(Looper.getMainLooper()).idle()
        value()?.let { return it }
        // check throws IllegalStateException with the description, so a stuck flow fails with a
        // name instead of hanging.
        check(System.currentTimeMillis() < end) { "timed out: $what" }
        // The short sleep gives background threads time to post their work before the next idle.
        Thread.sleep(20)
    }
}

/**
 * nextStartedActivity removes the intent it returns, so each call yields a later start, and
 * waiting twice for the same start runs into the timeout.
 */
private fun nextScreen(from: Activity): Intent = await("screen after ${from.javaClass.simpleName}") { shadowOf(from).nextStartedActivity }

private inline fun <reified A : Activity> open(intent: Intent): A {
    // Comparing the component's class name fails at once when the flow went to another screen,
    // instead of building the wrong activity.
    assertEquals(A::class.java.name, intent.component?.className)
    // setup() runs create, start, postCreate, resume and visible, so the returned activity already
    // has its views attached.
    return Robolectric.buildActivity(A::class.java, intent).setup().get()
}

/**
 * Both fields are filled before the click, so primaryButton submits the form exactly as typed.
 */
private fun LoginActivity.submit(username: String, password: String) {
    findViewById<EditText>(R.id.usernameInput).setText(username)
    findViewById<EditText>(R.id.passwordInput).setText(password)
    findViewById<View>(R.id.primaryButton).performClick()
}

/** The start path (launcher, login, Home and its Update tile) against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class StartFlowTest {
    /**
     * The test's application supplies the expected string resources and is the context that keys
     * the database singleton.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun server() {
        // The server is lazy, so only the first start opens it; every call sets the base URL
        // property again.
        StandIn.start()
    }

    @After
    fun reset() = StandIn.reset()

    @Test
    fun launcherLogsInThroughLoginScreenAndOpensHomeWithUserAndExpiry() {
        // No login has been saved yet, so the launcher is expected to send the user to
        // LoginActivity.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val login = open<LoginActivity>(nextScreen(main))
        login.submit("demo", "demo123")
        // The saved login restarts the app through the launcher, which syncs and opens Home.
        val home = open<HomeActivity>(nextScreen(open<MainActivity>(nextScreen(login))))

        val user = home.findViewById<TextView>(R.id.txt_user)
        // Home fills the user field asynchronously, so the test polls until the field reads
        // exactly "demo" rather than asserting at once.
        await("user on Home") { user.text.toString().takeIf { it == "demo" } }
        // The expected text is the server's expiry in epoch seconds, multiplied by 1000 for Date's
        // milliseconds and formatted in the default locale.
        val expiry = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Date(4102444800L * 1000))
        assertEquals(expiry, home.findViewById<TextView>(R.id.txt_expiration).text.toString())
        // A nonzero live count shows that the launcher's sync wrote the catalogue before Home
        // opened.
        assertTrue(DatabaseHelper.getInstance(app).countLiveItems("demo") > 0)
    }

    @Test
    fun loginStaysOnScreenWithItsMessageForAnEmptyFieldAndAWrongPassword() {
        // Built directly, without the launcher, so no login is saved or selected.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val message = login.findViewById<TextView>(R.id.loginMessageText)
        login.submit("demo", "")
        // There is no await here, so the empty-field message must be set during the click itself.
        assertEquals(app.getString(R.string.login_empty_fields), message.text.toString())

        login.submit("demo", "errada")
        // While the request runs, the field shows the busy text; polling until that text changes
        // yields the final message.
        val shown = await("login refused") { message.text.toString().takeIf { it != app.getString(R.string.login_busy) } }
        assertEquals("Nao foi possivel autenticar em nenhum servidor. Verifique suas credenciais.", shown)
        // A refused login keeps the screen open, starts no other activity and selects no saved
        // auth.
        assertFalse(login.isFinishing)
        assertNull(shadowOf(login).nextStartedActivity)
        assertNull(DatabaseHelper.getInstance(app).getLastSelectedAuth())
    }

    @Test
    fun updateTileSyncsThroughTheLauncherAndToastsTheResult() {
        // Logging in and syncing directly gives Home a selected auth and a filled database without
        // going through the launcher.
        StandIn.sync(app, StandIn.login(app))
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.update_layout).performClick()
        val request = nextScreen(home)
        // The tile does not sync in place; it starts the launcher with the manual-full-sync flag.
        assertTrue(request.getBooleanExtra(MainActivity.EXTRA_MANUAL_FULL_SYNC, false))

        val sync = open<MainActivity>(request)
        // takeIf turns false into null, so the poll ends when the launcher finishes itself after
        // the sync.
        await("manual sync") { sync.isFinishing.takeIf { it } }
        val result = shadowOf(sync).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(sync).resultCode)
        assertTrue(result.getBooleanExtra(MainActivity.EXTRA_SYNC_SUCCESS, false))
        // receiveResult delivers the launcher's result to Home as onActivityResult would, and
        // passing the same request intent lets it match that request.
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, result)
        // Idling lets Home run the posted work that shows the toast.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Atualizado com sucesso", ShadowToast.getTextOfLatestToast())
    }
}

/**
 * The README's start command (not in the default test run): the app as the launcher starts it,
 * through splash and login with the sample account into Home, printing each screen's visible
 * texts and saving a screenshot of each as target/start-<n>-<screen>.png when the machine can draw.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
class StartWalkthrough {
    /**
     * Increments before each screen, so file names sort in the order the screens appeared.
     */
    private var shots = 0

    @After
    fun reset() = StandIn.reset()

    @Test
    fun run() {
        // The server is started inside the test so that its base URL can be printed first.
        println("Stand-in server: ${StandIn.start()}")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        show(main)
        val login = open<LoginActivity>(nextScreen(main))
        show(login)
        login.submit("demo", "demo123")
        val splash = open<MainActivity>(nextScreen(login))
        show(splash)
        val home = open<HomeActivity>(nextScreen(splash))
        // The capture waits for Home's user field, otherwise the snapshot would show the screen
        // before its data arrived.
        await("Home filled") { home.findViewById<TextView>(R.id.txt_user).text.takeIf { it.isNotEmpty() } }
        show(home)
    }

    private fun show(activity: Activity) {
        // Idling first applies pending layout and posted updates before the views are read or
        // drawn.
        shadowOf(Looper.getMainLooper()).idle()
        // For example, the third call, on a MainActivity, gives start-3-MainActivity.
        val name = "start-${++shots}-${activity.javaClass.simpleName}"
        val root = activity.window.decorView
        println("== $name ==")
        texts(root).forEach { println("  $it") }
        // Drawing can fail, for example when a zero-sized decor view makes createBitmap throw;
        // runCatching prints the failure and lets the walkthrough go on.
        runCatching {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // The path is relative to the working directory; if target does not exist,
            // outputStream throws, and runCatching reports that.
            File("target/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("  (screenshot target/$name.png)")
        }.onFailure { println("  (no screenshot: $it)") }
    }

    /**
     * Views are walked depth first in child order; isShown is false when a view or any ancestor is
     * not visible, so hidden subtrees give nothing.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        // Blank text falls back to the hint, so an empty EditText prints its hint; blank text with
        // no hint gives no entry.
        view is TextView -> listOfNotNull((view.text.takeIf { it.isNotBlank() } ?: view.hint)?.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
