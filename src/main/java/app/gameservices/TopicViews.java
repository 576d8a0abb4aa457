/*
 * Builds the topic-selection views and a tile record for a chosen test. buildSectionView inflates
 * one section block, styles its parts through ThemeTileStyler, and calls addThemeRow for each
 * theme. addThemeRow inflates a row with a separator, middle background and icon, then calls
 * addThemeButtons. That method lays out one clickable tile per test in rows of blocksPerRow, and
 * each tile forwards to callbacks.openTest. Drawables are looked up by name through
 * ViewUtils.getDrawableId, with suffixes chosen from the lock and state flags.
 */
package app.gameservices;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.keyboard.Animations;
import app.keyboard.CharacterKeyboard;
import app.keyboard.ViewUtils;
import app.menu.ThemeTileStyler;
import app.menu.TopicListCallbacks;
import app.model.Answer;
import app.model.CaptionedRegion;
import app.model.Evaluation;
import app.model.Question;
import app.res.ActivityLayoutIds;
import app.res.ActivityStringIds;
import app.res.ActivityViewIds;

public class TopicViews {

	/**
	 * Builds a non-special tile from a test. The test's key is used as both id and game id, and
	 * the caption reads "<section or theme title>. <test label>".
	 */
	public static CaptionedRegion buildTopicInfo(Context context, Evaluation section, Question theme, Answer test) {
		CaptionedRegion topicInfo = new CaptionedRegion();
		topicInfo.setId(test.getKey());
		String titulo = "";

		if (section != null) {
			// The section title is used when a section exists; otherwise theme must be non-null,
			// and it is read again for the game type.
			titulo = section.getTitle() + ". " + test.labelWithValue(context.getString(ActivityStringIds.testLabel));
		} else {
			titulo = theme.getText() + ". " + test.labelWithValue(context.getString(ActivityStringIds.testLabel));
		}

		topicInfo.setCaption(titulo);
		topicInfo.setGameType(theme.getGameType());
		topicInfo.setGameId(test.getKey());
		topicInfo.setState(test.getState());
		topicInfo.setSpecial(false);
		return topicInfo;
	}

	public static LinearLayout buildSectionView(final TopicListCallbacks callbacks, TopicItem item, ThemeTileStyler boxStyleManager, final Evaluation section, 
			CharacterKeyboard keyboardSizeUtils, int size, int blockSize, int blocksPerRow) {
		LayoutInflater inflater = (LayoutInflater) callbacks.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout container;
		container = (LinearLayout) inflater.inflate(ActivityLayoutIds.topicSection, null);
		LinearLayout sectionContent;
		LinearLayout footer;
		// Padding scales with size; for example, size 440 gives a margin of 20, so 18 left and
		// right and 20 top and bottom.
		int margin = size / 22;
		container.setPadding(margin - 2, margin, margin - 2, margin);
		LinearLayout header = (LinearLayout) container.findViewById(ActivityViewIds.sectionHeader);
		boxStyleManager.applySmallStyle(section, header, false);
		sectionContent = (LinearLayout) container.findViewById(ActivityViewIds.sectionTitle);
		String title;

		// A visible item puts the section id in front, as in "3. Title"; otherwise only the title
		// is shown.
		if (item.isVisible()) {
			title = section.getId() + ". " + section.getTitle();
		} else {
			title = section.getTitle();
		}

		// The text style also needs the keyboard sizing helper; the icon style does not.
		if (item.isCompleted()) {
			boxStyleManager.applyTextStyle(sectionContent, keyboardSizeUtils, section, title, false);
		} else {
			boxStyleManager.applyIconStyle(sectionContent, section, title, false);
		}

		LinearLayout contentBox = (LinearLayout) container.findViewById(ActivityViewIds.sectionThemes);
		// The section's completion is passed to every theme row as its locked flag, while blocked
		// is passed as false here.
		boolean isSectionComplete = section.isComplete();

		for (int index = 0; index < section.getItems().size(); index++) {
			// Rows are appended in item order, and index also tells addThemeRow whether the row is
			// the last one.
			addThemeRow(callbacks, section, contentBox, index, size, blockSize, blocksPerRow, boxStyleManager.getGapSize(), isSectionComplete, false);
		}

		footer = (LinearLayout) container.findViewById(ActivityViewIds.sectionFooter);
		boxStyleManager.applyLockedStyle(section, footer, false);

		LinearLayout sectionLabel = (LinearLayout) container.findViewById(ActivityViewIds.sectionLabel);
		boxStyleManager.applyMediumStyle(section, sectionLabel);

		return container;
	}

	public static void addThemeRow(final TopicListCallbacks callbacks, final Evaluation section, LinearLayout container, int index, int size, int blockSize, int blocksPerRow,
			int gap, boolean locked, boolean blocked) {
		final Question theme = section.getItems().get(index);
		LayoutInflater inflater;
		inflater = (LayoutInflater) callbacks.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(ActivityLayoutIds.topicThemeRow, null);
		LinearLayout mediumBox = (LinearLayout) v.findViewById(ActivityViewIds.themeMiddle);
		LinearLayout icon = (LinearLayout) v.findViewById(ActivityViewIds.themeIcon);
		LinearLayout buttonsPanel = (LinearLayout) v.findViewById(ActivityViewIds.themeButtons);
		LinearLayout separatorBox = (LinearLayout) v.findViewById(ActivityViewIds.themeSeparator);

		// blocked wins over locked when both are set; with neither, the plain separator drawable
		// name is used.
		String stateSuffix = "";

		if (blocked) {
			stateSuffix = "_bloqueado";
		} else if (locked) {
			stateSuffix = "_completado";
		}

		// Every row but the last gets a separator sized size by gap; for example, 3 themes give
		// separators under rows 0 and 1 only.
		if (index < section.getItems().size() - 1) {
			separatorBox.setVisibility(View.VISIBLE);
			separatorBox.setBackgroundResource(ViewUtils.getDrawableId(callbacks.getContext(), "iconos_elige_tema_separacion" + stateSuffix));

			LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(size, gap);
			separatorBox.setLayoutParams(separatorParams);
		} else {
			separatorBox.setVisibility(View.GONE);
		}

		// For a row that is neither blocked nor locked, theme state 2 selects the completed middle
		// background; other states use the plain one.
		String middleStateSuffix;

		if (blocked) {
			middleStateSuffix = "_bloqueado";
		} else if (locked) {
			middleStateSuffix = "_seccion_completada";
		} else {
			middleStateSuffix = theme.getState() == 2 ? "_completado" : "";
		}

		mediumBox.setBackgroundResource(ViewUtils.getDrawableId(callbacks.getContext(), "iconos_elige_tema_medio" + middleStateSuffix));

		// Game type 21 marks the reading-comprehension theme type: no icon, larger tiles and no
		// number overlay.
		if (theme.getGameType() == 21) {
			icon.setVisibility(View.GONE);
		} else {
			icon.setVisibility(View.VISIBLE);
			icon.setBackgroundResource(ViewUtils.getDrawableId(callbacks.getContext(), "icono_elige_tema_" + theme.getGameType()));

			// The icon is a blockSize square with a left margin of blockSize/13; for example, 130
			// gives 10.
			LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(blockSize, blockSize);
			iconParams.leftMargin = blockSize / 13;

			icon.setLayoutParams(iconParams);
		}

		addThemeButtons(callbacks, buttonsPanel, section, theme, blockSize, blocksPerRow);
		container.addView(v);
	}

	public static void addThemeButtons(final TopicListCallbacks callbacks, LinearLayout container, final Evaluation section, final Question theme, int blockSize, int blocksPerRow) {
		// columnBox stacks the rows, and rowBox collects tiles until blocksPerRow of them are
		// placed.
		LinearLayout columnBox;
		LinearLayout.LayoutParams p;
		columnBox = new LinearLayout(callbacks.getContext());
		columnBox.setOrientation(LinearLayout.VERTICAL);
		LinearLayout rowBox;
		rowBox = new LinearLayout(callbacks.getContext());
		rowBox.setOrientation(LinearLayout.HORIZONTAL);
		rowBox.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);

		// The tile count comes from getTestCount, so getAnswers must hold at least that many
		// entries.
		for (int buttonIndex = 0; buttonIndex < theme.getTestCount(); buttonIndex++) {
			final Answer test = theme.getAnswers().get(buttonIndex);
			LinearLayout tile = new LinearLayout(callbacks.getContext());

			String tileStyle = "";

			if (theme.getGameType() == 21) {

				// State 21 selects the passed style and state 22 the failed style; state 0 makes
				// the tile wobble.
				if (test.getState() == 21) {
					tileStyle = "boton_elige_tema_aprobado_comprension_lectora";
				} else if (test.getState() == 22) {
					tileStyle = "boton_elige_tema_suspendido_comprension_lectora";
				} else {
					tileStyle = "boton_elige_tema_comprension_lectora";
				}

				// These tiles are 10 px larger than blockSize, with a margin of a third of
				// blockSize on each side; for example, blockSize 60 gives 70 px tiles and 20 px
				// margins.
				p = new LinearLayout.LayoutParams(blockSize + 10, blockSize + 10);
				int margin = blockSize / 3;
				p.setMargins(margin, margin, margin, margin);
			} else {
				// Other game types use blockSize - 2 tiles, with the same state codes 21 and 22
				// mapped to the plain shape names.
				tileStyle = test.getState() == 21 ? "forma_boton_elige_tema_aprobado" : test.getState() == 22 ? "forma_boton_elige_tema_suspendido" : "forma_boton_elige_tema";
				p = new LinearLayout.LayoutParams(blockSize - 2, blockSize - 2);
			}

			tile.setLayoutParams(p);
			tile.setBackgroundResource(ViewUtils.getDrawableId(callbacks.getContext(), tileStyle));

			// The tile and its number overlay both open the same test, with the section and theme
			// that built it.
			tile.setOnClickListener(new View.OnClickListener() {

				public void onClick(View view) {
					callbacks.openTest(section, theme, test);
				}
			});

			if (test.getState() == 0) {
				Animations.wobble(tile, 3);
			}

			if (theme.getGameType() != 21) {
				LinearLayout tileNumber = new LinearLayout(callbacks.getContext());
				// The overlay's drawable name ends with the test id; for example, test id 4 gives
				// forma_boton_elige_tema_numero4.
				tileStyle = "forma_boton_elige_tema_numero" + test.getTestId();
				tileNumber.setBackgroundResource(ViewUtils.getDrawableId(callbacks.getContext(), tileStyle));
				tileNumber.setLayoutParams(new LinearLayout.LayoutParams(blockSize - 5, blockSize - 5));
				tileNumber.setOnClickListener(new View.OnClickListener() {

					public void onClick(View view) {
						callbacks.openTest(section, theme, test);
					}
				});

				tile.addView(tileNumber);
			}

			rowBox.addView(tile);

			// A row closes after every blocksPerRow tiles but not after the final tile, so the
			// last row is added once after the loop. For example, 7 tests with 3 per row make rows
			// of 3, 3 and 1, and zero tests still add one empty row.
			if ((buttonIndex + 1) % blocksPerRow == 0 && (buttonIndex + 1) != theme.getTestCount()) {
				columnBox.addView(rowBox);
				rowBox = new LinearLayout(callbacks.getContext());
				rowBox.setOrientation(LinearLayout.HORIZONTAL);
				rowBox.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
			}
		}

		columnBox.addView(rowBox);
		container.addView(columnBox);
	}

}
