package app.keyboard;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import app.model.AppIcon;

//Helper class that take an AppIcon and opens a link
public class UrlOpener {

  private Activity activity;


  public UrlOpener(Activity activity) {
    this.activity = activity;
  }

  public void openStore(AppIcon icon) {
    try {
      // The category field holds the link; if opening it throws, it is retried as a market link,
      // adding the details prefix when "market" is absent. Where no app takes that either, nothing
      // opens.
      Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse(icon.getStoreLink()));
      activity.startActivity(store);
    } catch (Exception e) {
      Intent inten = new Intent(Intent.ACTION_VIEW);
      String url = icon.getStoreLink().contains("market") ? icon.getStoreLink() : "market://details?id=" + icon.getStoreLink();
      inten.setData(Uri.parse(url));
      try {
        activity.startActivity(inten);
      } catch (ActivityNotFoundException notFound) {
      }
    }
  }


}
