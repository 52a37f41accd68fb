package base

import androidx.appcompat.app.AppCompatActivity

/** Base of the app's plain screens (SportActivity). */
open class BaseActivity : AppCompatActivity()
