/*
 * Builds the ordered list of other-app buttons for an app. buildOtherAppsList reads the app's
 * group and, for each recognised group, calls buildOtherApp once per position in a fixed order
 * that puts that group first. buildOtherApp turns a position into an IdLabel that pairs the
 * position with a fixed image name. No state is kept between calls, so each call builds its result
 * from scratch.
 */
package app.keyboard;

import app.model.AppIcon;
import app.model.IdLabel;

import java.util.ArrayList;
import java.util.List;

public class OtherAppsButtons {

	public static IdLabel buildOtherApp(int position) {
		// Positions other than 1 to 6 and 11 to 14 match no branch and return this IdLabel from
		// the no-argument constructor, so an unknown position still gives a non-null label.
		IdLabel otraApp = new IdLabel();
		// Each recognised position is passed on unchanged with its image name, so position 12 goes
		// into the IdLabel together with the name chosen for 12.
		if (position == 1) { otraApp = new IdLabel(position, "imagen_boton_otrasapps_oposiciones"); }
		else if (position == 2) { otraApp =  new IdLabel(position, "imagen_boton_otrasapps_ocio");}
		else if (position == 3) { otraApp =  new IdLabel(position, "imagen_boton_otrasapps_dgt");}
		else if (position == 4) { otraApp =  new IdLabel(position, "imagen_boton_otrasapps_ingles");}
		else if (position == 5) { otraApp =  new IdLabel(position, "imagen_boton_otrasapps_medicina");}
		else if (position == 6) { otraApp =  new IdLabel(position, "imagen_boton_otrasapps_oficios");}
		else if (position == 11) {otraApp =   new IdLabel(position, "imagen_boton_otrasapps_infantil");}
		else if (position == 12) {otraApp =  new IdLabel(position,"imagen_boton_otrasapps_primaria_matematicas");}
		else if (position == 13) {otraApp =  new IdLabel(position,"imagen_boton_otrasapps_primaria_lenguaje");
		} else if (position == 14) {otraApp = new IdLabel(position,"imagen_boton_otrasapps_primaria_ingles");
		}
		return otraApp;
	}


	/**
	 * Every branch except group 13 adds each of the ten known positions once, only in a different
	 * order; group 13 adds just the four positions 11 to 14. Example: group 5 gives 5, 1, 2, 6, 3,
	 * 12, 13, 11, 14, 4. myApp must be non-null, since getGroup is called on it.
	 */
	public static List<IdLabel> buildOtherAppsList(final AppIcon myApp) {
		List<IdLabel> ottaAppsList = new ArrayList<>();
		if (myApp.getGroup() == 13) {
			ottaAppsList.add(buildOtherApp(13));
			ottaAppsList.add(buildOtherApp(12));
			ottaAppsList.add(buildOtherApp(14));
			ottaAppsList.add(buildOtherApp(11));

		}
		else if (myApp.getGroup() == 12) {
			ottaAppsList.add(buildOtherApp(12));
			ottaAppsList.add(buildOtherApp(13));
			ottaAppsList.add(buildOtherApp(14));
			ottaAppsList.add(buildOtherApp(11));
			ottaAppsList.add(buildOtherApp(2));
			ottaAppsList.add(buildOtherApp(1));
			ottaAppsList.add(buildOtherApp(3));
			ottaAppsList.add(buildOtherApp(4));
			ottaAppsList.add(buildOtherApp(5));
			ottaAppsList.add(buildOtherApp(6));
		}
		else if (myApp.getGroup() == 14) {
			ottaAppsList.add(buildOtherApp(14));
			ottaAppsList.add(buildOtherApp(12));
			ottaAppsList.add(buildOtherApp(13));
			ottaAppsList.add(buildOtherApp(11));
			ottaAppsList.add(buildOtherApp(2));
			ottaAppsList.add(buildOtherApp(1));
			ottaAppsList.add(buildOtherApp(3));
			ottaAppsList.add(buildOtherApp(4));
			ottaAppsList.add(buildOtherApp(5));
			ottaAppsList.add(buildOtherApp(6));
		}
		else if (myApp.getGroup() == 11) {
			ottaAppsList.add(buildOtherApp(11));
			ottaAppsList.add(buildOtherApp(12));
			ottaAppsList.add(buildOtherApp(13));
			ottaAppsList.add(buildOtherApp(14));
			ottaAppsList.add(buildOtherApp(2));
			ottaAppsList.add(buildOtherApp(1));
			ottaAppsList.add(buildOtherApp(3));
			ottaAppsList.add(buildOtherApp(4));
			ottaAppsList.add(buildOtherApp(5));
			ottaAppsList.add(buildOtherApp(6));
		}
		
		else if (myApp.getGroup() == 2) {
			// Group 2 puts 14 fifth, after 11, while groups 11, 12 and 14 keep position 2 in fifth
			// place after the four positions 11 to 14.
			ottaAppsList.add(buildOtherApp(2));
			ottaAppsList.add(buildOtherApp(12));
			ottaAppsList.add(buildOtherApp(13));
			ottaAppsList.add(buildOtherApp(11));
			ottaAppsList.add(buildOtherApp(14));
			ottaAppsList.add(buildOtherApp(1));
			ottaAppsList.add(buildOtherApp(3));
			ottaAppsList.add(buildOtherApp(4));
			ottaAppsList.add(buildOtherApp(5));
			ottaAppsList.add(buildOtherApp(6));
		}
		
		else if (myApp.getGroup() == 1) {
			ottaAppsList.add(buildOtherApp(1));
			ottaAppsList.add(buildOtherApp(2));
			ottaAppsList.add(buildOtherApp(5));
			ottaAppsList.add(buildOtherApp(6));
			ottaAppsList.add(buildOtherApp(3));
			ottaAppsList.add(buildOtherApp(12));
			ottaAppsList.add(buildOtherApp(13));
			ottaAppsList.add(buildOtherApp(11));
			ottaAppsList.add(buildOtherApp(14));
			ottaAppsList.add(buildOtherApp(4));
		}
		
		else if (myApp.getGroup() == 3) {
			ottaAppsList.add(buildOtherApp(3));
			ottaAppsList.add(buildOtherApp(2));
			ottaAppsList.add(buildOtherApp(1));
			ottaAppsList.add(buildOtherApp(5));
			ottaAppsList.add(buildOtherApp(6));
			ottaAppsList.add(buildOtherApp(12));
			ottaAppsList.add(buildOtherApp(13));
			ottaAppsList.add(buildOtherApp(11));
			ottaAppsList.add(buildOtherApp(14));
			ottaAppsList.add(buildOtherApp(4));
		}
		
		else if (myApp.getGroup() == 4) {
			ottaAppsList.add(buildOtherApp(4));
			ottaAppsList.add(buildOtherApp(14));
			ottaAppsList.add(buildOtherApp(12));
			ottaAppsList.add(buildOtherApp(13));
			ottaAppsList.add(buildOtherApp(11));
			ottaAppsList.add(buildOtherApp(2));
			ottaAppsList.add(buildOtherApp(1));
			ottaAppsList.add(buildOtherApp(3));
			ottaAppsList.add(buildOtherApp(5));
			ottaAppsList.add(buildOtherApp(6));
		}
		
		else if (myApp.getGroup() == 5) {
			ottaAppsList.add(buildOtherApp(5));
			ottaAppsList.add(buildOtherApp(1));
			ottaAppsList.add(buildOtherApp(2));
			ottaAppsList.add(buildOtherApp(6));
			ottaAppsList.add(buildOtherApp(3));
			ottaAppsList.add(buildOtherApp(12));
			ottaAppsList.add(buildOtherApp(13));
			ottaAppsList.add(buildOtherApp(11));
			ottaAppsList.add(buildOtherApp(14));
			ottaAppsList.add(buildOtherApp(4));
		}
		
		else if (myApp.getGroup() == 6) {
			ottaAppsList.add(buildOtherApp(6));
			ottaAppsList.add(buildOtherApp(1));
			ottaAppsList.add(buildOtherApp(2));
			ottaAppsList.add(buildOtherApp(5));
			ottaAppsList.add(buildOtherApp(3));
			ottaAppsList.add(buildOtherApp(12));
			ottaAppsList.add(buildOtherApp(13));
			ottaAppsList.add(buildOtherApp(11));
			ottaAppsList.add(buildOtherApp(14));
			ottaAppsList.add(buildOtherApp(4));
		}
		
		else {
			// Any group not matched above, such as 0 or a negative value, gets this default order
			// starting with position 2; unlike the other branches, it does not lead with the app's
			// own group.
			ottaAppsList.add(buildOtherApp(2));
			ottaAppsList.add(buildOtherApp(12));
			ottaAppsList.add(buildOtherApp(13));
			ottaAppsList.add(buildOtherApp(1));
			ottaAppsList.add(buildOtherApp(3));
			ottaAppsList.add(buildOtherApp(4));
			ottaAppsList.add(buildOtherApp(5));
			ottaAppsList.add(buildOtherApp(6));
			ottaAppsList.add(buildOtherApp(11));
			ottaAppsList.add(buildOtherApp(14));
		}
		
		// A new ArrayList is built on each call, so callers may add to or reorder it without
		// affecting later calls.
		return ottaAppsList;
	}
}
