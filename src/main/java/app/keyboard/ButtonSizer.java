/*
 * Makes a button square at one twelfth of the content width in portrait and one twentieth in
 * landscape, so 1200 px portrait gives 100 px; a null button is ignored.
 */
package app.keyboard;

import android.widget.LinearLayout;

public class ButtonSizer {
  public static void resize(LinearLayout button, int contentWidth, boolean isPortrait) {
    if (button != null) {
      int size = isPortrait ? contentWidth / 12 : contentWidth / 20;
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
      params.width = size;
      params.height = size;
      button.setLayoutParams(params);
      button.requestLayout();
    }
  }
}
