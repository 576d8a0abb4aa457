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
 * Supplies the board layout, size, deck, scoreboard and cards that a game screen is built from,
 * and is told through onBoardReady when the board is ready.
 */
public interface GameHost {
    Cell getBoardLayout();

    Integer getRows();

    void onBoardReady();

    String getTitle();

    Question getDeck();

    CaptionedRegion getScoreboard();

    Scoreboard getState();

    Answer getRenderer();

    Dimensions getStatus();

    Counter getConfig();

    Integer getColumns();

    ArrayList<Card> getCards();
}
