/*
 * Records or rolls back the outcome of a finished quiz item through the data stores, using the
 * activity and configuration held from construction. submitResult picks one branch in a fixed
 * order: config level 2, level 9, sound on outside level 8, level 8, and then item type 1, 2 or 3.
 * Each branch writes a state code to its store and mirrors it on the model object. The test-based
 * branches then reload the topic by the card's topic id and set it to 2 when isTemaCompleted
 * holds, otherwise 1. rollbackResult moves items still at state 0 to state 1.
 */
package app.quiz.ui;

import android.app.Activity;

import app.data.store.BibleChapterDao;
import app.data.store.EstadisticaManager;
import app.data.store.ExamStatsDao;
import app.data.store.ExamenRealManager;
import app.data.store.TemaDao;
import app.data.store.TemaStore;
import app.data.store.TestDao;
import app.data.store.TopicDao;
import app.keyboard.QuizConfig;
import app.model.Answer;
import app.model.Counter;
import app.model.Dimensions;
import app.model.Question;
import app.model.Scoreboard;

public class ResultSubmitter {
    private Activity activity;
    private boolean isFinal;
    private QuizConfig config;
    private int mode;
    public ResultSubmitter(
            Activity pActivity,
            QuizConfig pConfig,
            int pMode,
            boolean pFinal
    ) {
        activity = pActivity;
        config = pConfig;
        mode = pMode;
        isFinal = pFinal;
    }
    public void submitResult(
            Answer cardData,
            int type,
            Scoreboard scoreboard,
            Dimensions chapter,
            Question topic,
            Counter exam
    ) {
        // Returns early only when card, exam and chapter are all null.
        if ((cardData==null)&&(exam==null)&&(chapter==null)) return;
        TopicDao stages = new TopicDao(activity, config);
        TestDao cards = new TestDao(activity,config);
        TemaDao temas = new TemaDao(activity, config);
        ExamenRealManager preguntas;
        preguntas = new ExamenRealManager(activity);
        // Configuration checks come before type, so type is read only when none of the level and
        // sound conditions match; for example, level 5 with sound on takes the 21/22 branch
        // whatever the type is.
        if (config.getLevel()==2){
            if (cardData==null) return;
            temas.updateEstadoByTest(cardData.getKey(), 2);
            new TemaStore(activity,config).saveStatistics(cardData, scoreboard);
            cardData.setState(2);
            // The topic argument is replaced by the one loaded for the card, so whatever topic the
            // caller passed is ignored in this branch.
            topic = stages.getById(cardData.getTopicId());
            int nuevoEstado = temas.isTemaCompleted(topic) ? 2 : 1;
            stages.setState(topic, nuevoEstado);
        } else
        if (config.getLevel()==9){
            if (cardData==null) return;
            // Level 9 changes the stored test and topic only when the threshold is reached; it
            // saves no statistics and leaves the card object's state as it was.
            if (scoreboard.reachedThreshold()==true){
                temas.updateEstadoByTest(cardData.getKey(), 2);
                topic = stages.getById(cardData.getTopicId());
                int nuevoEstado = temas.isTemaCompleted(topic) ? 2 : 1;
                stages.setState(topic, nuevoEstado);
            }
        } else if (config.isSoundOn()==true && config.getLevel()!=8){
            if (cardData==null) return;
            // Sound mode stores 21 when the threshold is reached and 22 otherwise; only the 21
            // case recomputes the topic state.
            int pass=(scoreboard.reachedThreshold()==true)?21:22;
            if (pass==21){
                temas.updateEstadoByTest(cardData.getKey(), 21);
                cardData.setState(21);
                topic = stages.getById(cardData.getTopicId());
                int state = temas.isTemaCompleted(topic) ? 2 : 1;
                stages.setState(topic, state);
            } else {
                temas.updateEstadoByTest(cardData.getKey(), 22);
                cardData.setState(22);
            }
        } else if (config.getLevel()== 8) {
            BibleChapterDao chapters = new BibleChapterDao(activity);
            int pass;
            // Level 8 records 21 or 22 on the chapter, then sets the passed topic to 2 if
            // allChaptersDone holds for it and to 1 otherwise, both in storage and on the object.
            if (scoreboard.reachedThreshold()==true) {pass=21;}	else {pass=22;}
            chapters.updateEstado(chapter, pass);
            chapter.setState(pass);
            int state = chapters.allChaptersDone(topic) ? 2 : 1;
            stages.setState(topic, state);
            topic.setState(state);
        } else if (type==1) {
            // Type 1 updates the card through the test store and saves statistics through
            // EstadisticaManager, with no topic update.
            cards.updateEstado(cardData, 2);
            new EstadisticaManager(activity).saveStatistics(cardData,scoreboard);
            cardData.setState(2);
        } else if (type==2) {
            temas.updateEstadoByTest(cardData.getKey(), 2);
            new TemaStore(activity,config).saveStatistics(cardData, scoreboard);
            cardData.setState(2);
            topic = stages.getById(cardData.getTopicId());
            int nuevoEstado = temas.isTemaCompleted(topic) ? 2 : 1;
            stages.setState(topic, nuevoEstado);
        } else if (type==3) {
            // Type 3 writes the state and the result to the exam stores and marks the exam object
            // 2.
            preguntas.updateEstado(exam,2);
            new ExamStatsDao(activity).recordResult(exam,scoreboard);
            exam.setState(2);
        }
    }

    /**
     * Resets items still at state 0 back to state 1. Levels 8 and 9 never roll back. An item that
     * already has a state is left untouched.
     */
    public void rollbackResult(
            Answer datosTarjeta,
            int type,
            Counter exam
    ) {
        if ((datosTarjeta==null)&&(exam==null)) return;
        TestDao cards = new TestDao(activity,config);
        TemaDao temas = new TemaDao(activity, config);
        ExamenRealManager preguntas = new ExamenRealManager(activity);
        // The stores above are constructed before this level check, so levels 8 and 9 still create
        // them before returning.
        if (config.getLevel()==8) return;
        else if (config.getLevel()==9) return;
        else if (config.getLevel()==2 || config.isSoundOn()==true) {
            if (datosTarjeta==null) return;
            if (datosTarjeta.getState()==0){
                temas.updateEstadoByTest(datosTarjeta.getKey(), 1);
                datosTarjeta.setState(1);
            }
        }
        else if (type==1) {
            if (datosTarjeta==null) return;
            if (datosTarjeta.getState()==0){
                cards.updateEstado(datosTarjeta, 1);
                datosTarjeta.setState(1);
            }
        }
        else if (type==2) {
            if (datosTarjeta==null) return;
            if (datosTarjeta.getState()!=0) return;
            temas.updateEstadoByTest(datosTarjeta.getKey(), 1);
            datosTarjeta.setState(1);
        }
        else if (type==3) {
            if (exam==null) return;
            if (
                exam.getState()==0
            ) {
                preguntas.updateEstado(exam,1);
                exam.setState(1);
            }
        }
    }
}
