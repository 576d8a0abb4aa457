/*
 * Reads section sheet rows and folds them into the map packages' evaluation data. getSections
 * returns the rows sorted by section, game type and topic test id. fillPackages walks them once:
 * consecutive rows with the same topic become one Question holding one Answer per row, and
 * consecutive rows with the same section become one Evaluation. Each finished Evaluation is added
 * to every package whose section list names its id, so one group can sit in several packages.
 */
package app.store.lesson;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model.Evaluation;
import app.model.Question;
import app.model.Answer;
import app.model.lesson.MapPackage;
import app.model.lesson.SectionSheet;

import java.util.ArrayList;
import java.util.List;

/*
 * repository to retrieve sections
 */
public class SectionSheetRepository {

	private SectionSheetDb sectionDb;
	
	
	public SectionSheetRepository(Context context) {
		sectionDb = new SectionSheetDb(context);
	}

	private SectionSheet readSection(Cursor cursor) {
		SectionSheet section = new SectionSheet();
		section.setSectionId( cursor.getInt(cursor.getColumnIndexOrThrow("idSeccion")) );
		section.setSectionName( cursor.getString(cursor.getColumnIndexOrThrow("seccion")) );
		
		section.setTopicId( cursor.getInt(cursor.getColumnIndexOrThrow("idTema")) );
		section.setTestNumber( cursor.getInt(cursor.getColumnIndexOrThrow("numeroTest")) );
		// activo equal to 1 means active; any other stored number means inactive.
		if ( cursor.getInt(cursor.getColumnIndexOrThrow("activo")) == 1 ) {
			section.setActive( true );
		} else {
			section.setActive( false );
		}
		section.setTopicState( cursor.getInt(cursor.getColumnIndexOrThrow("estado_tema")) );
		section.setGameType( cursor.getInt(cursor.getColumnIndexOrThrow("tipoJuego")) );
		section.setTopicTestId( cursor.getInt(cursor.getColumnIndexOrThrow("idTemaTest")) );
		
		section.setTestId( cursor.getInt(cursor.getColumnIndexOrThrow("idTest")) );
		section.setTestState( cursor.getInt(cursor.getColumnIndexOrThrow("estado_test")) );

		return section;
	}
	
	public List<SectionSheet> getSections() {
		List<SectionSheet> sections = new ArrayList<>();
		SQLiteDatabase db = sectionDb.getDatabase();
		
		// Sorting by idSeccion first keeps each section's rows together. fillPackages needs this,
		// because it starts a new group every time the section id changes.
		Cursor cursor = db.rawQuery("SELECT * FROM DatosFichaSeccion  order by idSeccion,tipoJuego,idTemaTest", null);
		
		if (cursor.moveToFirst()) {
			do {
				SectionSheet section = this.readSection(cursor);
				sections.add(section);
			} while (cursor.moveToNext());
		}
		
		cursor.close();
		db.close();

		return sections;
	}

	/*
	 * Build a list of map packages containing a list of evaluation groups per topic 
	 * params:
	 * 		packages: unfilled list of map packages. 
	 * */
	public List<MapPackage> fillPackages(List<MapPackage> packages) {
		List<SectionSheet> sections = this.getSections();
		// The group and topic with id 0 are placeholders and are never saved inside the loop, so
		// any real section or topic id of 0 would be skipped the same way.
		Evaluation group = new Evaluation();
		group.setId( 0 );
		Question topic = new Question();
		topic.setIdentifier( 0 );
		
		for (int x = 0; x < sections.size(); x++) {
			// The topic check runs before the section check, so a finished topic goes into the
			// group it was read under. For example, take rows (section 1, topic 5), (1, 5), (2,
			// 7). At the third row, topic 5 is added to group 1, then group 1 is handed to the
			// packages, and group 2 begins with topic 7 already open.
			SectionSheet section = sections.get(x);
			// a new topic was found
			if ( topic.getIdentifier() != section.getTopicId() ) {
				// save previous topic to the current group
				if ( topic.getIdentifier() != 0 ) {
					group.addItem(topic);
				}
				// start new topic
				topic = new Question();
				topic.setIdentifier( section.getTopicId() );
				topic.setTestCount( section.getTestNumber() );
				topic.setActive( section.isActive() );
				topic.setState( section.getTopicState() );
				topic.setGameType( section.getGameType() );
			}
			// Each row adds exactly one Answer, so a topic holds as many answers as it has rows.
			Answer answerItem = new Answer();
			answerItem.setKey( section.getTopicTestId() );
			answerItem.setTestId( section.getTestId() );
			answerItem.setState( section.getTestState() );
			
			topic.addAnswer(answerItem);
			
			if ( group.getId() != section.getSectionId() ) {
				//save previous group to the matching map packages
				if ( group.getId() != 0 ) {
					// find corresponding map packages
					for (MapPackage mapPackage : packages) { 
						if ( mapPackage.containsSection( group.getId() ) ){
							mapPackage.addGroup(group);
						}
					}
				}
				//start new group
				group = new Evaluation();
				group.setId( section.getSectionId() );
				group.setTitle( section.getSectionName() );
			}
		}
		
		// store last topic
		group.addItem(topic);
		// store group to corresponding map package
		for (MapPackage mapPackage : packages) { 
			// Inside the loop a group is saved only when the next section starts, so the last
			// topic and group are stored here. With no rows at all, the placeholder topic and the
			// group with id 0 also reach this step.
			if ( mapPackage.containsSection( group.getId() ) ){
				mapPackage.addGroup(group);
			}
		}

		return packages;
	}

}
