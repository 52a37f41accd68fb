package app.stats;

public final class InterfaceNameValidator {
    static {
        // Touches the backend class so that its static state is initialized.
        int loaded = com.wireguard.android.backend.c_2.a;
    }

    /**
     * True when the whole name does not match the backend pattern.
     */
    public static boolean isInvalidName(CharSequence currentName) {
        return !com.wireguard.android.backend.c_2.b.matcher(currentName).matches();
    }
}
