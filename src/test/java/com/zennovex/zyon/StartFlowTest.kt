package com.zennovex.zyon

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.zennovex.zyon.database.DatabaseHelper
import com.zennovex.zyon.testing.StandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Runs the main looper (coroutines resume there) until [value] gives non-null. */
private fun <T> await(what: String, value: () -> T?): T {
    val end = System.currentTimeMillis() + 60_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        value()?.let { return it }
        check(System.currentTimeMillis() < end) { "timed out: $what" }
        Thread.sleep(20)
    }
}

private fun LoginActivity.submit(username: String, password: String) {
    findViewById<EditText>(R.id.usernameInput).setText(username)
    findViewById<EditText>(R.id.passwordInput).setText(password)
    findViewById<View>(R.id.primaryButton).performClick()
}

/** The start path (launcher, login, Home and its Update tile) against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class StartFlowTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun server() {
        StandIn.start()
    }

    @After
    fun reset() = StandIn.reset()

    @Test
    fun loginStaysOnScreenWithItsMessageForAnEmptyFieldAndAWrongPassword() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val message = login.findViewById<TextView>(R.id.loginMessageText)
        login.submit("demo", "")
        assertEquals(app.getString(R.string.login_empty_fields), message.text.toString())

        login.submit("demo", "errada")
        val shown = await("login refused") { message.text.toString().takeIf { it != app.getString(R.string.login_busy) } }
        assertEquals("Nao foi possivel autenticar em nenhum servidor. Verifique suas credenciais.", shown)
        assertFalse(login.isFinishing)
        assertNull(shadowOf(login).nextStartedActivity)
        assertNull(DatabaseHelper.getInstance(app).getLastSelectedAuth())
    }
}
