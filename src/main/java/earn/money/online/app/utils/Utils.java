package earn.money.online.app.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;

/**
 * Static helpers for screens: a one-button message dialog and HTML-to-text rendering.
 */
public class Utils {

    public static void showAlertDialog(Context context, String title, String message) {
        // OK has no listener, so tapping it only dismisses the dialog.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** Renders HTML markup as displayable text. */
    public static Spanned HtmlText(String text) {
        return Html.fromHtml(text);
    }
}
