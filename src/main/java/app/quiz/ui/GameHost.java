package app.quiz.ui;

import app.model.Answer;
import app.model.Card;
import app.model.Cell;
import app.model.CaptionedRegion;
import app.model.Counter;
import app.model.Dimensions;
import app.model.Question;
import app.model.Scoreboard;

import java.util.ArrayList;

/**
 * Supplies the selected tile, topic, test, section, chapter, exam, statistics, scoreboard and cards
 * that a game screen is built from, and is told through onBoardReady when the board is ready.
 */
public interface GameHost {
    Cell getStatistics();

    Integer getRows();

    void onBoardReady();

    String getTitle();

    Question getSelectedTopic();

    CaptionedRegion getSelectedTile();

    Scoreboard getScoreboard();

    Answer getSelectedTest();

    Dimensions getSelectedChapter();

    Counter getSelectedExam();

    Integer getSelectedSectionId();

    ArrayList<Card> getCards();
}
