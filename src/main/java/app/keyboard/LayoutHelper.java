/*
 * Rebuilds a visible row around one CharacterKeyboard showing the text, with an optional theme
 * icon, sizing keys from screen width and orientation. Landscape keeps 80% of the width, 80 px of
 * padding come off, an icon takes a seventh (portrait) or twelfth (landscape) plus
 * CharacterKeyboard.rightMargin, and short texts divide the rest by three.
 */
package app.keyboard;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Arrays;

public class LayoutHelper {

  public static void buildRow(final Activity activity, int screenWidth, LinearLayout countsRoot, String icon, String text, View.OnClickListener listener, final boolean isPortrait) {
    if (countsRoot != null) {
      countsRoot.setVisibility(View.VISIBLE);
      // Old children are removed, so repeated calls replace the row.
      countsRoot.removeAllViews();

      int iconSize = -1;
      int horizontalPadding = 80;
      int keySize;

      int adjustedWidth = isPortrait ? screenWidth : (int) (screenWidth * 0.8f);
      int availableWidth = adjustedWidth - horizontalPadding;

      int textSize = 0;
      // icon and text must not be null; an empty icon means none.
      if (!icon.equals("")) {
        iconSize = isPortrait ? availableWidth / 7 : availableWidth / 12;
        textSize = CharacterKeyboard.rightMargin;
      }

      // Without an icon iconSize stays -1, which takes no room from keySize.
      keySize = availableWidth - Math.max(iconSize, 0) - textSize;

      //Los textos cortos usan un tercio del ancho
      int correction                      = 1;
      if (isPortrait ? text.length() <= CharacterKeyboard.shortTextLengthPortrait : text.length() <= CharacterKeyboard.shortTextLengthLandscape) {
        correction = 3;
      }

      // Portrait 1080 with no icon: 1000 available, key size 1000, or 333 for a short text.
      keySize = correction == 1? keySize: keySize / correction;


      CharacterKeyboard keyboard = new CharacterKeyboard(activity, availableWidth,  Arrays.asList(text), keySize, false);
      if (!icon.equals("")) keyboard.setThemeIconName(icon);
      if (iconSize > 0) keyboard.setIconSize(iconSize);

      keyboard.buildLayout(countsRoot, text, listener);
    }
  }
}
