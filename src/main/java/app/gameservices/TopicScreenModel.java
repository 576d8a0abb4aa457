/*
 * Supplies the question game screen with its cards, title, scoreboard and selections through
 * GameHost. onBoardReady reads the chosen tile, theme, section and test from the activity's
 * intent. It then loads cards from QuestionDao by the content mode in QuizConfig, or builds a
 * random capped set through selectTopics when the tile is special. Finally it shuffles the cards
 * and creates a scoreboard whose total is their count. getCards, getTitle, getScoreboard and the
 * selection getters read fields that onBoardReady sets, so it must run first.
 */
package app.gameservices;

import android.app.Activity;
import android.content.Context;

import app.data.store.TemaDao;
import app.data.store.FichaMapaManager;
import app.data.store.QuestionDao;
import app.data.store.SectionDao;
import app.data.store.TopicDao;
import app.model.Answer;
import app.model.Cell;
import app.model.CaptionedRegion;
import app.model.Card;
import app.model.Counter;
import app.model.Dimensions;
import app.model.Evaluation;
import app.model.Question;
import app.model.Scoreboard;
import app.keyboard.ItemSource;
import app.keyboard.QuizConfig;
import app.store.lesson.PlateRepository;
import app.ui.AppSettings;
import app.quiz.ui.GameHost;
import app.res.ActivityStringIds;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TopicScreenModel implements GameHost {

	private Activity activity;
	private ArrayList<Card> topics;
	private CaptionedRegion selectedMap;
	private Scoreboard summary;
	private Question selectedTheme;
	private Evaluation selectedSection;
	private Answer selectedTest;
	private String headerText;
	private ItemSource topicSource;
	private QuizConfig settings;

	public TopicScreenModel(Activity activity, QuizConfig settings) {
		this.activity = activity;
		this.settings = settings;
		this.headerText = "";
	}

	/**
	 * In-place Fisher–Yates shuffle that walks from the end and swaps each slot with a random
	 * index in [0, index]. For example, at index 3 the draw is floor(random * 4), giving 0 to 3.
	 * The same list object is returned.
	 */
	private List<Integer> shuffleIds(List<Integer> ids) {
		for (int index = ids.size() - 1; index >= 0; index--) {
			int randomIndex = (int) Math.floor(Math.random() * (index + 1));
			Integer temp = ids.get(index);
			ids.set(index, ids.get(randomIndex));
			ids.set(randomIndex, temp);
		}

		return ids;
	}

	/**
	 * Reshuffles the same list the given number of times; selectTopics asks for 5 passes.
	 */
	private List<Integer> shuffleIdsRepeatedly(List<Integer> ids, int times) {
		for (int index = 0; index < times; index++) {
			ids = shuffleIds(ids);
		}

		return ids;
	}

	/**
	 * Same in-place shuffle as shuffleIds, but over cards; the argument list itself is reordered
	 * and returned.
	 */
	private ArrayList<Card> shuffleTopics(ArrayList<Card> topics) {
		for (int index = topics.size() - 1; index >= 0; index--) {
			int randomIndex = (int) Math.floor(Math.random() * (index + 1));
			Card temp = topics.get(index);
			topics.set(index, topics.get(randomIndex));
			topics.set(randomIndex, temp);
		}

		return topics;
	}

	/**
	 * Prefers question ids from the map tiles matching the settings. It falls back to ids from the
	 * game topics when there is no map table, no matching tile, or the tiles yield no ids.
	 */
	private List<Integer> loadTopicIds(Context context) {
		List<Integer> topicIds = new ArrayList<>();
		QuestionDao questionDao = new QuestionDao(context, this.settings);
		TopicDao topicDao = new TopicDao(context, this.settings);
		FichaMapaManager fichaManager = new FichaMapaManager(context);

		if (fichaManager.hasTable()) {
			List<CaptionedRegion> maps = fichaManager.findByTipoJuego(this.settings);

			if (maps.size() != 0) {
				topicIds = questionDao.getIdsByTests(maps);
			}
		}

		if (topicIds.size() == 0) {
			topicIds = questionDao.getIdsByTopics(topicDao.getGameTopics());
		}

		return topicIds;
	}

	@Override
	public Counter getSelectedExam() {
		return null;
	}

	@Override
	public Question getSelectedTopic() {
		return this.selectedTheme;
	}

	@Override
	public Scoreboard getScoreboard() {
		return this.summary;
	}

	@Override
	public Dimensions getSelectedChapter() {
		return null;
	}

	@Override
	public Integer getRows() {
		return null;
	}

	@Override
	public Answer getSelectedTest() {
		return this.selectedTest;
	}

	@Override
	public Integer getSelectedSectionId() {
		if (this.selectedSection == null) {
			return null;
		} else {
			return this.selectedSection.getId();
		}
	}

	@Override
	public ArrayList<Card> getCards() {
		// Shuffles the stored list in place, so each call reorders topics and returns that same
		// list, not a copy.
		return this.shuffleTopics(this.topics);
	}

	@Override
	public void onBoardReady() {
		// selectedMap must be present because isSpecial is called on it at once. The test extra is
		// read only by modes 8 and 7, and the theme only by mode 7.
		this.selectedMap = (CaptionedRegion) this.activity.getIntent().getSerializableExtra("fichaMapaSeleccionado");
		this.selectedTheme = (Question) this.activity.getIntent().getSerializableExtra("temaSeleccionado");
		this.selectedSection = (Evaluation) this.activity.getIntent().getSerializableExtra("seccionSeleccionada");
		this.selectedTest = (Answer) this.activity.getIntent().getSerializableExtra("testSeleccionado");
		QuestionDao questionDao = new QuestionDao(this.activity, this.settings);

		if (!this.selectedMap.isSpecial()) {
			// A topicSource takes precedence over every content mode.
			if (this.topicSource != null) {
				this.topics = new ArrayList<>(this.topicSource.getItems(this.selectedMap.getGameId()));
				this.headerText = this.selectedMap.getGameId() + ". " + this.topicSource.getTitle(this.selectedMap.getGameId());
			} else if (this.settings.getContentMode() == 1) {
				this.topics = new ArrayList<>(questionDao.getByTestWithMode(this.selectedMap.getGameId(), this.selectedMap.getGameType()));
				this.headerText = this.activity.getString(ActivityStringIds.testPrefix) + " " + this.selectedMap.getCaption();
			} else if (this.settings.getContentMode() == 8) {
				this.topics = new ArrayList<>(questionDao.getByTest(this.selectedTest.getTestId()));
				this.headerText = this.activity.getString(ActivityStringIds.testPrefix) + " " + this.selectedMap.getCaption();
			} else if (this.settings.getContentMode() == 3) {
				TemaDao topicDao = new TemaDao(this.activity, this.settings);
				Answer topicTest = topicDao.findByTestId(this.selectedMap.getGameId());
				this.topics = new ArrayList<>(questionDao.getByTopicAndTopicTest(topicTest.getTopicId(), topicTest.getTestId(), this.selectedMap.getGameType()));

				if (this.selectedSection != null) {
					this.headerText = this.selectedMap.getCaption();
				} else {
					this.headerText = this.activity.getString(ActivityStringIds.testPrefix) + " " + this.selectedMap.getCaption();
				}
			} else if (this.settings.getContentMode() == 7) {
				this.topics = new ArrayList<>(questionDao.getByTopicAndTopicTest(this.selectedTest.getTopicId(), this.selectedTest.getTestId(), this.selectedTheme.getGameType()));
				this.headerText = this.activity.getString(ActivityStringIds.testPrefix) + " " + this.selectedMap.getCaption() + ". " + this.selectedTheme.getText();
			} else if (this.settings.getContentMode() == 2) {
				this.topics = new ArrayList<>(questionDao.getByTopic(this.selectedMap.getGameId(), this.selectedMap.getGameType()));
				TopicDao topicDao = new TopicDao(this.activity, this.settings);

				if (this.selectedSection == null) {
					this.headerText = this.selectedMap.getCaption() + ". " + topicDao.getById(this.selectedMap.getGameId()).getText();
				} else {
					this.headerText = topicDao.getById(this.selectedMap.getGameId()).getText();
				}
			} else if (this.settings.getContentMode() == 4) {
				selectTopics(this.activity, this.settings, this.settings.getMaxQuestions());
				this.headerText = this.activity.getString(ActivityStringIds.randomTestTitle);
			} else if (this.settings.getContentMode() == 5) {
				this.topics = new ArrayList<>(questionDao.getByTopic(this.selectedMap.getGameId(), this.selectedMap.getGameType()));
				PlateRepository plateManager = new PlateRepository(this.activity);
				this.headerText = plateManager.getPlate(this.selectedMap.getGameId()).getPlateName();
			} else if (this.settings.getContentMode() == 6) {
				this.topics = new ArrayList<>(questionDao.getRandomUnanswered());
				this.headerText = this.activity.getString(ActivityStringIds.testPrefix) + " " + this.selectedMap.getCaption();
			}
		} else {
			selectTopics(this.activity, this.settings, this.settings.getMaxQuestions());
			this.headerText = this.activity.getString(ActivityStringIds.enabledMapTitle);
		}

		// The scoreboard total is the final card count after selection, for example 12 cards give
		// a total of 12.
		AppSettings appSettings = new AppSettings(this.activity, this.settings);
		this.summary = new Scoreboard(this.activity.getString(ActivityStringIds.scoreboardTitle), this.activity.getString(ActivityStringIds.scoreboardSubtitle), appSettings.getPassPercent(this.settings), this.settings.isShowProgressFlag());
		this.topics = shuffleTopics(this.topics);
		this.summary.setTotal(topics.size());
	}

	@Override
	public CaptionedRegion getSelectedTile() {
		return this.selectedMap;
	}

	@Override
	public Cell getStatistics() {
		return null;
	}

	@Override
	public String getTitle() {
		return this.headerText;
	}

	/**
	 * Reloads the section by id through SectionDao instead of returning the copy deserialized from
	 * the intent.
	 */
	public Evaluation getSelectedSectionItem() {
		if (this.selectedSection == null) {
			return null;
		} else {
			SectionDao sectionDao = new SectionDao(this.activity);
			return sectionDao.getById(this.selectedSection.getId());
		}
	}

	/**
	 * Builds a random card set into topics and spreads it across topics or tests when there are
	 * more of those than wanted questions.
	 */
	public void selectTopics(Context context, QuizConfig quizConfig, int maxQuestions) {
		QuestionDao questionDao = new QuestionDao(context, quizConfig);
		TopicDao topicDao = new TopicDao(context, quizConfig);
		FichaMapaManager fichaManager = new FichaMapaManager(context);
		int totalQuestions = questionDao.countQuestions();

		// Lowers the cap to the number of stored questions, for example 20 requested with 15
		// stored becomes 15.
		if (totalQuestions < maxQuestions) {
			maxQuestions = totalQuestions;
		}

		List<Integer> shuffledTopicIds = shuffleIdsRepeatedly(loadTopicIds(context), 5);
		// Stays -1 when neither table exists, so the one-per-key branch is skipped and the list is
		// only truncated.
		int topicCount = -1;

		if (fichaManager.hasTable()) {
			topicCount = fichaManager.countNoEspeciales(quizConfig);
		} else if (topicDao.hasTable()) {
			topicCount = topicDao.countGameTopics();
		}

		List<Integer> selectedTopics = new ArrayList<>();

		// With more topics than questions, at most one question per key is taken. The loop runs
		// until maxQuestions distinct keys are found or the ids run out.
		if (topicCount > maxQuestions) {
			Set<Integer> seenKeys = new HashSet<>();
			int index = 0;

			// Pick at most one question per distinct key
			while (selectedTopics.size() < maxQuestions && index < shuffledTopicIds.size()) {
				Integer topicKey;

				// The key is the topic when a topic table exists and the test otherwise; both end up
				// in the same Integer set.
				if (topicDao.hasTable()) {
					// Each candidate costs one getById lookup, and the shuffled order decides
					// which question stands for each key.
					topicKey = questionDao.getById(shuffledTopicIds.get(index)).getTopicId();
				} else {
					topicKey = questionDao.getById(shuffledTopicIds.get(index)).getTestId();
				}

				if (!seenKeys.contains(topicKey)) {
					selectedTopics.add(shuffledTopicIds.get(index));
					seenKeys.add(topicKey);
				}

				index++;
			}

			// Fewer than maxQuestions can remain, for example 10 wanted but only 7 distinct keys
			// among the ids gives 7.
			shuffledTopicIds = selectedTopics;
		} else if (shuffledTopicIds.size() > maxQuestions) {
			shuffledTopicIds = shuffledTopicIds.subList(0, maxQuestions);
		}

		// Ids are joined into a string such as "3, 7, 12" for getByIds.
		String csvIds = "";
		for (Integer topicId : shuffledTopicIds) {
			csvIds += topicId + ", ";
		}
		// Removes the trailing ", "; an empty id list stays empty and selects no question.
		csvIds = csvIds.isEmpty() ? csvIds : csvIds.substring(0, csvIds.length() - 2);
		List<Card> selectedCards = questionDao.getByIds(csvIds);

		for (int index = 0; index < selectedCards.size(); index++) {
			// Every returned card is flagged selected before it is stored.
			selectedCards.get(index).setSelected(true);
		}

		// Caps the list again in case the query returned more cards than the limit.
		if (selectedCards.size() > maxQuestions) {
			this.topics = new ArrayList<>(selectedCards.subList(0, maxQuestions));
		} else {
			this.topics = new ArrayList<>(selectedCards);
		}
	}

}
