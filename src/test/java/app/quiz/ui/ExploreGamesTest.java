package app.quiz.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.Host;
import app.Journey;
import app.ViewIds;
import app.data.store.TemaDao;
import app.menu.ExploreTest;
import app.model.PromptLayout;
import app.start.*;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExploreGamesTest {

    static void finishAnim(QuizActivity game) {
        Host.pass(500);
        Host.animate(game.findViewById(ViewIds.gameLayout), 10000);
        Host.pass(100);
    }

    @Test
    public void cards() throws Exception {
        CardGameActivity game = Journey.play(3);
        for (int q = 0; q < 2 && !game.exam.isFinished(); q++) {
            PromptLayout board = Host.field(game, "board");
            LinearLayout row = game.findViewById(ViewIds.firstRow);
            List<String> words = board.getWords1();
            System.out.println("Q " + game.sectionItem.getTitle() + " answer " + game.sectionItem.getAnswer() + " words " + words);
            for (int i = 0; i < words.size(); i++) {
                if (java.util.Arrays.asList(game.sectionItem.getAnswer().split(" ")).contains(words.get(i))) {
                    ((ViewGroup) row.getChildAt(i)).getChildAt(0).performClick();
                }
            }
            System.out.println("right " + game.exam.countRight() + " wrong " + game.exam.countWrong());
            Host.pass(2000);
        }
        finishAnim(game);
        System.out.println("finished " + game.exam.isFinished() + " finishing " + game.isFinishing() + " 21=" + new TemaDao(game, Program.config()).countByEstado(21));
    }

    static void matchAll(QuizActivity game, String tilesField, String slotsField, int rounds) {
        for (int q = 0; q < rounds && !game.exam.isFinished(); q++) {
            List<app.model.SelectableView> tiles = Host.field(game, tilesField);
            List<app.model.SelectableView> slots = Host.field(game, slotsField);
            System.out.println("Q " + game.sectionItem.getTitle() + " tiles " + tiles.size() + " slots " + slots.size());
            for (app.model.SelectableView slot : new java.util.ArrayList<>(slots)) {
                for (app.model.SelectableView tile : tiles) {
                    if (tile.getDescription().equalsIgnoreCase(slot.getDescription())) {
                        Host.drop(tile.getView(), slot.getView());
                        break;
                    }
                }
            }
            System.out.println("right " + game.exam.countRight() + " wrong " + game.exam.countWrong());
            Host.pass(300);
            Host.animate(game.findViewById(ViewIds.gameLayout), 1500);
            Host.pass(300);
        }
        finishAnim(game);
        System.out.println("finished " + game.exam.isFinished() + " finishing " + game.isFinishing() + " 21=" + new TemaDao(game, Program.config()).countByEstado(21));
    }

    @Test
    public void columns() {
        matchAll(Journey.play(5), "topSlots", "leftSlots", 2);
    }

    @Test
    public void words() {
        matchAll(Journey.play(15), "tiles", "slots", 2);
    }

    @Test
    public void groups() {
        DragQuizActivity game = Journey.play(7);
        for (int q = 0; q < 2 && !game.exam.isFinished(); q++) {
            List<app.model.SelectableView> options = Host.field(game, "dropSlots");
            List<app.model.SelectableView> zones = Host.field(game, "firstDropZones");
            app.model.QuestionLayoutHelper helper = Host.field(game, "questionHelper");
            System.out.println("Q " + game.sectionItem.getTitle() + " options " + options.size());
            for (app.model.SelectableView option : new java.util.ArrayList<>(options)) {
                View zone = zones.get(helper.isInFirstList(option.getDescription()) ? 0 : 1).getView();
                Host.drop(option.getView(), zone);
            }
            System.out.println("right " + game.exam.countRight() + " wrong " + game.exam.countWrong());
            Host.pass(300);
            Host.animate(game.findViewById(ViewIds.gameLayout), 1500);
            Host.pass(300);
        }
        finishAnim(game);
        System.out.println("finished " + game.exam.isFinished() + " finishing " + game.isFinishing() + " 21=" + new TemaDao(game, Program.config()).countByEstado(21));
    }

    @Test
    public void order() {
        PuzzleActivity game = Journey.play(9);
        for (int q = 0; q < 2 && !game.exam.isFinished(); q++) {
            app.model.PuzzleBoard board = Host.field(game, "level");
            System.out.println("Q " + game.sectionItem.getTitle() + " labels " + board.getLabels() + " cards " + board.getCards());
            for (int i = 0; i < board.getLabels().size(); i++) {
                List<app.model.SelectableView> sources = Host.field(game, "sourceTiles");
                List<app.model.SelectableView> targets = Host.field(game, "targetTiles");
                for (app.model.SelectableView source : sources) {
                    if (source.getDescription().equals(board.getLabels().get(i))) {
                        Host.drop(source.getView(), targets.get(i).getView());
                        break;
                    }
                }
            }
            System.out.println("right " + game.exam.countRight() + " wrong " + game.exam.countWrong());
            Host.pass(300);
            Host.animate(game.findViewById(ViewIds.gameLayout), 2500);
            Host.pass(300);
        }
        finishAnim(game);
        System.out.println("finished " + game.exam.isFinished() + " finishing " + game.isFinishing() + " 21=" + new TemaDao(game, Program.config()).countByEstado(21));
    }

    static void spell(int test) {
        PuzzleActivity2 game = Journey.play(test);
        for (int q = 0; q < 2 && !game.exam.isFinished(); q++) {
            List<app.model.SelectableView> slots = Host.field(game, "slots");
            List<app.model.SelectableView> tiles = Host.field(game, "tiles");
            System.out.println("Q " + game.sectionItem.getTitle() + " slots " + slots.size() + " tiles " + tiles.size());
            for (app.model.SelectableView slot : new java.util.ArrayList<>(slots)) {
                if (slot.isSelected()) continue;
                for (app.model.SelectableView tile : tiles) {
                    if (tile.getView().getParent() != null && tile.getDescription().equalsIgnoreCase(slot.getDescription())) {
                        Host.drop(tile.getView(), slot.getView());
                        break;
                    }
                }
            }
            System.out.println("right " + game.exam.countRight() + " wrong " + game.exam.countWrong());
            Host.pass(300);
            Host.animate(game.findViewById(ViewIds.gameLayout), 1500);
            Host.pass(300);
        }
        finishAnim(game);
        System.out.println("finished " + game.exam.isFinished() + " finishing " + game.isFinishing() + " 21=" + new TemaDao(game, Program.config()).countByEstado(21));
    }

    @Test
    public void spelling() {
        spell(11);
    }

    @Test
    public void blanks() {
        spell(13);
    }
}
