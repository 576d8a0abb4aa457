/*
 * Adapter that turns a list of AppIcon entries into list rows. Each row is a rounded card tinted
 * with the entry's button color, and a shared CharacterKeyboard builds its contents. getView
 * inflates a new row for every position without reusing convertView. It then passes the row's
 * inner LinearLayout to bindItem, which adds the card and wires every click to openApp. openApp
 * starts the entry's store link and falls back to a market details URI.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import app.keyboard.CharacterKeyboard;
import app.model.AppIcon;

import app.LayoutIds;
import app.StringIds;
import app.ViewIds;

import java.util.List;

public class AppAdapter extends ArrayAdapter<AppIcon> implements AdapterView.OnItemClickListener {
	private Context context = null;
	/**
	 * One builder serves every row. bindItem sets its icon size and icon name just before each
	 * buildLayout call, so those two setters must keep running first for each row.
	 */
	private CharacterKeyboard cardBuilder;
	private List<AppIcon> items = null;
	private int itemWidth, itemHeight;
	
	/**
	 * itemWidth is the card width in pixels, and itemHeight is passed to the builder as the icon
	 * size.
	 */
	public  AppAdapter(Context contexto, int resource,	List<AppIcon> items, CharacterKeyboard cardBuilder, int itemWidth, int itemHeight) {
		super(contexto, resource, items);
		this.context = contexto;
		this.items = items;
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
		this.cardBuilder = cardBuilder;
	}
	
	/**
	 * First tries the stored category string as a URI. If that start throws, it retries with a
	 * store URI: strings containing "market" are used as they are, and anything else is treated as
	 * a package id. Where no app takes that either, nothing opens.
	 */
	public void openApp(final AppIcon app) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getStoreLink()));
			context.startActivity(intent);
		} catch (Exception e) {
		    // The catch above takes any Exception from the first start, not just a missing
		    // handler.
		    Intent intent = new Intent(Intent.ACTION_VIEW);
		    if (app.getStoreLink().contains("market")) {
			    intent.setData(Uri.parse(app.getStoreLink()));
		    } else {
			    intent.setData(Uri.parse("market://details?id=" + app.getStoreLink()));
		    }
		    try {
			    context.startActivity(intent);
		    } catch (ActivityNotFoundException notFound) {
		    }
		}
	}
	
	public void bindItem(LinearLayout convertView, int position) {
		
		// Positions at or past the list size hide the row instead of binding it; getCount returns
		// items.size(), so getView stays inside the list.
		if (position < this.items.size()) {
			//actualizamos el array de textos
			convertView.setVisibility(View.VISIBLE);
			// Final so the anonymous listener below can capture this entry.
			final AppIcon app = this.items.get(position);
			View.OnClickListener listener;
			listener = new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					openApp(app);
				}
				
			};
			// The icon name is the resource file name without its extension, e.g. "star.png"
			// becomes "star".
			String iconName = app.getResourceName().replace(".png", "");
			String texto;
			// The label has two parts joined by an HTML break: the name, then the localized free
			// label in parentheses.
			texto = app.getName()+"<br>("+context.getString(StringIds.freeLabel)+")";
			
			LinearLayout itemLayout = new LinearLayout(context);

			itemLayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams prms = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			itemLayout.setLayoutParams(prms);
			itemLayout.requestLayout();
			
			cardBuilder.setIconSize(itemHeight); 
			cardBuilder.setThemeIconName(iconName);
			cardBuilder.buildLayout(itemLayout, texto, listener);
			// The same listener goes on the card, its layout and the row, so a tap anywhere on the
			// row opens the app.
			itemLayout.setOnClickListener(listener);
			convertView.addView(itemLayout);
			convertView.setOnClickListener(listener);
			GradientDrawable gd = new GradientDrawable();

			gd.setShape(GradientDrawable.RECTANGLE);
			gd.setCornerRadius(20);
			gd.setStroke(2, 0xFF000000);
			// The hex is parsed after dropping '#'. Adding -16777216 (0xFF000000) makes a
			// six-digit RRGGBB value opaque, e.g. "#3366CC" gives 0x3366CC and then 0xFF3366CC.
			// Hex above 7FFFFFFF makes parseInt throw.
			int argb = Integer
					.parseInt(app.getButtonColor().replace("#", ""), 16);
			argb = -16777216 + argb;
			gd.setColor(argb);
			convertView.setBackground(gd);
			
		} else {
			convertView.setVisibility(View.INVISIBLE);
		}
		
	}
	
	
	
    @Override
    public int getCount() {
        return items.size();
    }
	

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v;
		LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row and card are built on every call because convertView is ignored.
		v = vi.inflate(LayoutIds.marketListItem, null);
		LinearLayout item = (LinearLayout) v.findViewById(ViewIds.appItem);
		bindItem(item, position);
		return v;

	}
	
	/**
	 * Left empty because rows handle their own taps through the listeners set in bindItem.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}
	
}
