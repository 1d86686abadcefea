// Stand-in for the Anko library (org.jetbrains.anko), which the package registry does not serve.
// Written for this project from its call sites: only the helpers the app calls, each doing its
// job through the Android framework.
package org.jetbrains.anko

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.Toast
import java.io.Serializable

/** Collects the message, title and buttons of an alert; [show] builds and shows the dialog. */
class AlertBuilder(val ctx: Context) {
    private val builder = AlertDialog.Builder(ctx)

    fun setMessage(message: CharSequence) {
        builder.setMessage(message)
    }

    fun setTitle(title: CharSequence) {
        builder.setTitle(title)
    }

    fun positiveButton(buttonText: CharSequence, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setPositiveButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }

    fun negativeButton(buttonText: CharSequence, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setNegativeButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }

    fun show(): AlertDialog = builder.show()
}

fun Context.alert(message: CharSequence, title: CharSequence? = null, init: (AlertBuilder.() -> Unit)? = null): AlertBuilder {
    val alertBuilder = AlertBuilder(this)
    alertBuilder.setMessage(message)
    if (title != null) alertBuilder.setTitle(title)
    if (init != null) alertBuilder.init()
    return alertBuilder
}

fun Context.toast(message: CharSequence): Toast = Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }

fun Context.toast(message: Int): Toast = Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }

/** Starts [T] with the pairs as intent extras, each under its own type. */
inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) {
    startActivity(createIntent(this, T::class.java, params))
}

@PublishedApi
internal fun <T> createIntent(context: Context, target: Class<T>, params: Array<out Pair<String, Any?>>): Intent {
    val intent = Intent(context, target)
    for ((key, value) in params) {
        when (value) {
            is Int -> intent.putExtra(key, value)
            is Serializable -> intent.putExtra(key, value)
            else -> throw IllegalArgumentException("Intent extra $key has an unsupported type ${value?.javaClass?.name}")
        }
    }
    return intent
}

/** Offers the text to the apps that can send it, through the system chooser. */
fun Context.share(text: String): Boolean {
    val intent = Intent(Intent.ACTION_SEND)
    intent.type = "text/plain"
    intent.putExtra(Intent.EXTRA_TEXT, text)
    return launch(Intent.createChooser(intent, null))
}

/** Opens the URL in a browser. */
fun Context.browse(url: String): Boolean = launch(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

/** Opens a mail composer addressed to [email], with this subject and text. */
fun Context.email(email: String, subject: String, text: String): Boolean {
    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email"))
    intent.putExtra(Intent.EXTRA_SUBJECT, subject)
    intent.putExtra(Intent.EXTRA_TEXT, text)
    return launch(intent)
}

/** Places a call to [number]; the caller holds CALL_PHONE. */
fun Context.makeCall(number: String): Boolean = launch(Intent(Intent.ACTION_CALL, Uri.parse("tel:$number")))

private fun Context.launch(intent: Intent): Boolean =
    try {
        startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        false
    } catch (e: SecurityException) {
        false
    }

var View.backgroundDrawable: Drawable?
    get() = background
    set(value) {
        background = value
    }

/** Shows a spinning progress dialog at once and returns it, so the caller can dismiss it. */
fun Context.indeterminateProgressDialog(message: CharSequence? = null, title: CharSequence? = null): ProgressDialog {
    val dialog = ProgressDialog(this)
    dialog.isIndeterminate = true
    if (message != null) dialog.setMessage(message)
    if (title != null) dialog.setTitle(title)
    dialog.show()
    return dialog
}
