/*
 * Writes debug messages to Logcat under the fixed tag "Dalsatro".
 */
package club.dalsatro.app.utils;

public class Log {

    public static void d(String message) {
        android.util.Log.d("Dalsatro", message);
    }
}
