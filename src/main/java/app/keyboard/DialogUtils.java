package app.keyboard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;

import app.R;

/**
 * Dialogs that can't be cancelled from outside, with the ok and close icons sized to a tenth of the
 * screen width, as the topic screens show them.
 */
public class DialogUtils {

	/** A message with one button. */
	public static void showMessageDialog(Context context, String title, String message, int screenWidth, DialogInterface.OnClickListener onOk) {
		show(context, title, message, screenWidth, onOk, false);
	}

	/** Asks whether to leave the game. */
	public static void showConfirmDialog(Context context, int screenWidth, DialogInterface.OnClickListener onOk) {
		show(context, context.getString(R.string.exit), context.getString(R.string.do_you_want_to_stop), screenWidth, onOk, true);
	}

	/** Asks before going on; cancel only closes it. */
	public static void showCancelableDialog(Context context, String title, String message, int screenWidth, DialogInterface.OnClickListener onOk) {
		show(context, title, message, screenWidth, onOk, true);
	}

	/**
	 * All three dialogs go through here, so none closes on back or outside touch, and all share
	 * the icon sizing.
	 */
	private static void show(final Context context, String title, String message, final int screenWidth,
			DialogInterface.OnClickListener onOk, final boolean withCancel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Title and message are parsed as HTML, so markup in them is rendered and a literal '<'
		// has to be escaped.
		builder.setTitle(Html.fromHtml(title));
		builder.setMessage(Html.fromHtml(message));
		builder.setCancelable(false);
		// The positive label is the fixed text "Ok", not a string resource.
		builder.setPositiveButton("Ok", onOk);
		if (withCancel) {
			// A null listener still closes the dialog, since AlertDialog buttons dismiss it on
			// click.
			builder.setNegativeButton(context.getString(R.string.cancel), null);
		}
		final AlertDialog dialog = builder.create();
		// getButton returns the buttons only once the dialog is shown, so the icons are set in the
		// show listener, not right after create.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface shown) {
				// Icons are a tenth of screenWidth on each side, so 1080 px gives 108 px. A
				// missing drawable leaves the button without an icon.
				ViewUtils.setLeftIconWarn(dialog.getButton(AlertDialog.BUTTON_POSITIVE), ViewUtils.loadDrawable(context, "icono_ok_fondo_transparente"), screenWidth / 10);
				if (withCancel) {
					ViewUtils.setLeftIconWarn(dialog.getButton(AlertDialog.BUTTON_NEGATIVE), ViewUtils.loadDrawable(context, "icono_cerrar_fondo_transparente"), screenWidth / 10);
				}
			}
		});
		dialog.show();
	}
}
