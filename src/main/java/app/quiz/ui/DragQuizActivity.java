/*
 * Builds a drag-and-drop question screen: two titled drop zones tagged "A" and "B" plus a grid of
 * draggable option boxes, all placed on overlayLayout at positions computed by
 * QuestionLayoutHelper. Pressing an option starts a native drag whose local state is the option's
 * view. Dropping it on a zone runs handleDrop, which finds the option through its numeric tag in
 * dropSlots and checks it against that zone's list. A right drop moves the option into the zone
 * and grows the zone. A wrong drop flashes the wrong color and marks the question wrong. When
 * every option has been placed, the question is marked right, and the end of zone B's animation
 * calls loadNextQuestion, which rebuilds firstDropZones, dropSlots and the views from the next
 * question.
 */
package app.quiz.ui;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.DrawableIds;
import app.LayoutIds;
import app.ViewIds;
import app.keyboard.Animations;
import app.keyboard.CharacterKeyboard;
import app.keyboard.FeedbackDialog;
import app.keyboard.PopupHost;
import app.keyboard.QuizConfig;
import app.model.LevelData;
import app.model.QuestionLayoutHelper;
import app.model.Region;
import app.model.SelectableView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Activity que muestra dos zonas de drop (A y B) y palabras arrastrables.
 * El jugador debe colocar cada palabra en su zona correcta.
 * Usa drag & drop nativo de Android.
 */
@SuppressLint("DefaultLocale")
public class DragQuizActivity extends QuizActivity {

    // --- Listas de vistas para drag & drop ---
    private List<SelectableView> firstDropZones;   // Zonas de drop A y B
    /**
     * The position of each entry equals the numeric tag set on its option layout, which handleDrop
     * and DragStartListener parse to find it; an entry's selected state means it has already been
     * dropped into a zone.
     */
    private List<SelectableView> dropSlots;         // Opciones arrastrables
    private LinearLayout rootLayout;

    // --- Factories de botones ---
    private CharacterKeyboard optionFactory;        // Botones de opciones arrastrables
    /**
     * Renders only the two zone titles, through addSlotRow; built in loadNextQuestion before the
     * zones, since addSlotRow reads it.
     */
    private CharacterKeyboard secondOptionFactory;  // Factory para los textos de las zonas A y B
    private CharacterKeyboard slotFactory;          // Factory para las opciones

    // --- Helper de layout ---
    private QuestionLayoutHelper questionHelper;

    // --- Colores ---
    public int correctColor = DrawableIds.correctBackground;
    /**
     * Both colors are drawable resource ids handed to animateLayout, which applies a color only
     * when it is above zero, so the -1 default in handleDrop means no color flash.
     */
    public int wrongColor = DrawableIds.wrongBackground;

    // --- Carga de nueva pregunta ---

    /** Carga la siguiente pregunta de la tarjeta. */
    private void loadNextQuestion() {
        // Stops once every question has been reached: with total 5 and pending 5, 5 - 5 = 0, so no
        // advance; if the exam is not yet finished, the hidden components come back and the turn
        // ends.
        if (exam.isFinished() || exam.getTotal()
                - exam.getPending() <= 0) {
            if (!exam.isFinished()) {
                setComponentsVisibility(View.VISIBLE);
                finishTurn();
            }
            return;
        }

        // Views from the previous question go first, because every zone, title and option below is
        // added again to overlayLayout and pendingViews.
        removeOldViews();
        exam.advance();

        // Obtener datos de la siguiente pregunta
        sectionItem = questionList.get(exam.getPending() - 1);

        // Reiniciar listas de vistas
        firstDropZones = new ArrayList<>();
        // Fresh lists make the option tags start again at 0, matching the new dropSlots indices;
        // pending is read after advance and used one-based, so the item taken is
        // questionList[pending - 1].
        dropSlots = new ArrayList<>();

        // Inicializar dimensiones
        initScreenRect();

        updateTitle();
        setupQuestionHeader();

        // Crear helper de layout y preparar posiciones
        questionHelper = new QuestionLayoutHelper(sectionItem, screenWidth);
        // The helper is filled here, before its titles, labels, items and sizes are read below.
        questionHelper.populateItems();

        // Factories de botones
        List<String> firstTxt = new ArrayList<>();
        firstTxt.add(questionHelper.getTitleA());
        firstTxt.add(questionHelper.getTitleB());
        secondOptionFactory = new CharacterKeyboard(this, screenWidth, firstTxt,
                questionHelper.getInnerWidth(), true);

        slotFactory = new CharacterKeyboard(this, screenWidth,
                questionHelper.getAllLabels(), questionHelper.getInnerWidth());

        // Agregar zonas de drop y botones
        addFirstDropZone();
        // Order matters: addFirstDropZone stores zone A's top with setSelected, and buildOptions
        // starts its first row of options from getSelected.
        addSecondDropZone();
        buildOptions();
    }

    // --- Gestion de eventos drag & drop ---

    /**
     * Maneja el evento de drop de un boton sobre una zona.
     */
    private void handleDrop(View draggedView, LinearLayout dropZone) {
        // A drop without a dragged view or a target zone is ignored, with no sound and no change
        // to the score.
        if (draggedView == null || dropZone == null) {
            return;
        }

        boolean dropSuccess = false;
        // The dragged view is the local state passed to startDrag, whose tag buildOptions set to
        // its index in dropSlots; a tag that is not a number would throw NumberFormatException
        // here.
        int origin = Integer.parseInt((String) draggedView.getTag());
        String droppedText = dropSlots.get(origin).getDescription();
        int targetColor = -1;

        // A zone tag other than "A" or "B" leaves dropSuccess false, so the drop counts as wrong.
        String zoneTag = (String) dropZone.getTag();
        if (zoneTag.equals("A")) {
            dropSuccess = questionHelper.isInFirstList(droppedText);
        } else if (zoneTag.equals("B")) {
            if (questionHelper.isInSecondList(droppedText)) {
                dropSuccess = true;
            }
        }

        if (dropSuccess) {
            // Dropping an already placed option again changes nothing and leaves targetColor at
            // -1, yet it still counts as a success below, playing the correct sound or ending the
            // question.
            if (!dropSlots.get(origin).isSelected()) {
                // Remover boton de la ranura
                overlayLayout.removeView(dropSlots.get(origin).getView());

                // Agregar boton a la zona de drop
                optionFactory.buildLayout(dropZone, droppedText, null);

                // Ajustar tamano de la zona de drop
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                        dropZone.getLayoutParams();
                // The zone grows by the option's text height plus 2, capped at the inner height:
                // 300 + (40 + 2) = 342, cut to 320 if the inner height is 320.
                int newHeight = optionFactory.measureTextHeight(droppedText) + 2;
                int totalH = params.height + newHeight;
                params.height = totalH > questionHelper.getInnerHeight()
                        ? questionHelper.getInnerHeight() : totalH;

                dropZone.setLayoutParams(params);
                dropZone.requestLayout();

                // Selecting the slot prevents a second move and counts it in allSlotsFilled.
                dropSlots.get(origin).select();
                targetColor = correctColor;
            }
        } else {
            targetColor = wrongColor;
        }

        // Animacion de feedback
        animateLayout(dropZone, false, 300, 1, targetColor);

        if (!dropSuccess) {
            soundPlayer.playIncorrect();

            // Only the first result of a question is recorded: once a wrong drop marks it, later
            // completion does not turn it into a right answer.
            if (!exam.isAnswered(exam.getPending())) {
                exam.markWrong(exam.getPending());
            }
        } else if (allSlotsFilled()) {
            // Respuesta completada correctamente
            soundPlayer.playFanfare();
            // Both zones pulse three times in the correct color, but only zone B's animation has
            // moveToNext set, so the next question loads exactly once, when that animation ends.
            animateLayout((LinearLayout) firstDropZones.get(0).getView(), false,
                    300, 3, correctColor);
            animateLayout((LinearLayout) firstDropZones.get(1).getView(), true,
                    300, 3, correctColor);

            if (!exam.isAnswered(exam.getPending())) {
                exam.markRight(exam.getPending());
            }
            checkAndFinish();
        } else {
            soundPlayer.playCorrect();
        }
    }

    /**
     * Scans dropSlots until it meets an unselected entry; an empty dropSlots, as when every item
     * name is blank, yields true.
     */
    private boolean allSlotsFilled() {
        boolean filled = true;
        int i = 0;
        while (i < dropSlots.size() && filled) {
            if (!dropSlots.get(i).isSelected()) {
                filled = false;
            }
            i++;
        }
        return filled;
    }

    /**
     * Returns true for every drag event so the zone keeps receiving them through the drag; only
     * ACTION_DROP does any work.
     */
    class DropListener implements View.OnDragListener {
        @Override
        public boolean onDrag(View v, DragEvent event) {
            switch (event.getAction()) {
                case DragEvent.ACTION_DROP:
                    // The local state is the view given as third argument to startDrag in
                    // DragStartListener.
                    View draggedView = (View) event.getLocalState();
                    if (draggedView != null) {
                        handleDrop(draggedView, (LinearLayout) v);
                    }
                    break;
            }
            return true;
        }
    }

    private final class DragStartListener implements View.OnTouchListener {
        /** Obtiene la vista del boton a partir de su posicion en dropSlots. */
        public View getDragView(View view) {
            // Both the option box and the button inside it carry the same index tag, so pressing
            // either one drags the box stored in dropSlots.
            int origin = Integer.parseInt((String) view.getTag());
            return dropSlots.get(origin).getView();
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                View dragView = getDragView(view);
                // The clip data is empty because the option travels as local state, which only
                // views in this activity receive.
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(dragView);
                // A drag starts on ACTION_DOWN alone; other touch actions return false and are
                // left to the view.
                dragView.startDrag(data, shadowBuilder, dragView, 0);
                return true;
            } else {
                return false;
            }
        }
    }

    // --- Construccion de opciones draggables ---

    /** Agrega los botones de opcion a la zona inferior. */
    @SuppressLint("SuspiciousIndentation")
    private void buildOptions() {
        // Holds the height of the left option of the current row until its right partner sets the
        // row height.
        int btHeight = 0;

        int columnWidth = questionHelper.getMediumSize();
        // Short labels get half-width columns: a medium size of 200 becomes 100 when the longest
        // label has fewer than 5 characters.
        if ((questionHelper.getMaxLabelLength() < 5)) {
            columnWidth = columnWidth / 2;
        }

        optionFactory = new CharacterKeyboard(this, screenWidth,
                questionHelper.getAllLabels(), columnWidth, false);
        optionFactory.setCapitalizeFirst(false);
        // First row starts at the top that addFirstDropZone stored, so zone A must be built before
        // this runs.
        int top = questionHelper.getSelected();

        for (int i = 0; i < questionHelper.getItems().size(); i++) {
            Region rect = questionHelper.getItems().get(i);
            // Rects with a blank name are skipped and do not enter dropSlots. Their index i still
            // places the options, while the tags give the position in dropSlots.
            if (!rect.getName().trim().equals("")) {
                LinearLayout layout = new LinearLayout(this);
                layout.setLayoutParams(
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setBackgroundResource(DrawableIds.slotBackground);
                // The tag is the index this option will take in dropSlots, because the add below
                // happens only for options that get this far.
                layout.setTag(String.valueOf(dropSlots.size()));
                layout.bringToFront();
                layout.setOnTouchListener(new DragStartListener());
                // The button built by the factory gets the same listener and tag as its box, so a
                // drag can start from the text too.
                optionFactory.setTouchListener(new DragStartListener(), String.valueOf(dropSlots.size()));
                optionFactory.buildLayout(layout, rect.getName(), null);
                overlayLayout.addView(layout);

                RelativeLayout.LayoutParams params =
                        (RelativeLayout.LayoutParams) layout.getLayoutParams();

                int textHeight = optionFactory.measureTextHeight(rect.getName());
                // Raised to the helper's small size so short texts still give a usable target.
                if (textHeight < questionHelper.getSmallSize()) {
                    textHeight = questionHelper.getSmallSize();
                }

                params.leftMargin = questionHelper.getOffsetX(i);
                params.topMargin = top;
                params.width = questionHelper.getBaseSize();
                params.height = textHeight;

                layout.setLayoutParams(params);
                layout.requestLayout();

                // Dos opciones por fila: la fila avanza tras cada posicion impar
                if (i % 2 != 0) {
                    // Trace: i=0 with height 40 sets btHeight 40; i=1 with height 60 raises it to
                    // 60, then top grows by 60 plus unit and btHeight resets for the next row.
                    if (textHeight > btHeight) {
                        btHeight = textHeight;
                    }

                    top = top + btHeight + QuestionLayoutHelper.unit;
                    btHeight = 0;
                } else {
                    btHeight = textHeight;
                }

                dropSlots.add(new SelectableView(layout, rect.getName(),
                        rect.getName()));
                pendingViews.add(layout);
            }
        }
    }

    // --- Cabecera de pregunta ---

    /** Construye la cabecera de la pregunta con el helper compartido. */
    private void setupQuestionHeader() {
        // Draws into rootLayout, which initGame binds after setting the content view.
        layoutHelper.buildQuestion(rootLayout, sectionItem, selectedCard, soundPlayer);
    }

    // --- Zonas de drop ---

    /** Agrega la primera zona de drop (superior). */
    private void addFirstDropZone() {
        // The returned value is the title's text height, from which the helper derives the zone's
        // top.
        int btHeight = addSlotRow(questionHelper.getTitleA(),
                questionHelper.getPadding(), questionHelper.getMinY());

        LinearLayout dropLayout = new LinearLayout(this);
        dropLayout.setLayoutParams(
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        dropLayout.setOrientation(LinearLayout.VERTICAL);
        dropLayout.setBackgroundResource(DrawableIds.slotBackground);
        overlayLayout.addView(dropLayout);

        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) dropLayout.getLayoutParams();
        params.leftMargin = questionHelper.getPadding();
        // The same top is saved with setSelected below, because buildOptions reads it as the start
        // of the option grid.
        params.topMargin = questionHelper.getPosition(btHeight);
        params.width = questionHelper.getCellWidth();
        // Starts at half the inner height; handleDrop grows it with each placed option up to the
        // full inner height.
        params.height = questionHelper.getInnerHeight() / 2;
        params.bottomMargin = 50;

        questionHelper.setSelected(questionHelper.getPosition(btHeight));

        dropLayout.setLayoutParams(params);
        dropLayout.requestLayout();

        Animations.slideDownToMargin(dropLayout, getRowCount());
        // handleDrop reads this tag to choose which list the dropped text must belong to.
        dropLayout.setTag("A");
        dropLayout.setOnDragListener(new DropListener());
        dropLayout.bringToFront();

        // Index 0 in firstDropZones; handleDrop animates index 0 and 1 when the question is
        // complete.
        firstDropZones.add(new SelectableView(dropLayout, "", ""));
        pendingViews.add(dropLayout);
    }

    /** Agrega la segunda zona de drop (inferior). */
    private void addSecondDropZone() {
        // addSlotRow returns the title's text height, which getSlot turns into zone B's top
        // margin.
        int topMargin = addSlotRow(questionHelper.getTitleB(),
                questionHelper.getSpacing(), questionHelper.getMinX());

        LinearLayout dropLayout = new LinearLayout(this);
        dropLayout.setLayoutParams(
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        dropLayout.setOrientation(LinearLayout.VERTICAL);
        dropLayout.setBackgroundResource(DrawableIds.slotBackground);
        overlayLayout.addView(dropLayout);

        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) dropLayout.getLayoutParams();
        params.leftMargin = questionHelper.getSpacing();
        params.topMargin = questionHelper.getSlot(topMargin);
        params.width = questionHelper.getCellWidth();
        params.height = questionHelper.getInnerHeight() / 2;

        dropLayout.setLayoutParams(params);
        dropLayout.requestLayout();

        Animations.slideDownToMargin(dropLayout, getRowCount());
        dropLayout.setTag("B");
        dropLayout.setOnDragListener(new DropListener());
        dropLayout.bringToFront();

        // Index 1, whose completion animation is the one that loads the next question.
        firstDropZones.add(new SelectableView(dropLayout, "", ""));
        pendingViews.add(dropLayout);
    }

    /**
     * Agrega una fila de texto (titulo de zona) en la posicion dada.
     * Retorna la altura del texto para calcular posiciones.
     */
    private int addSlotRow(String text, int leftMargin, int topMargin) {
        // Contenedor del titulo
        LinearLayout slot = new LinearLayout(this);
        slot.setLayoutParams(
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        slot.setOrientation(LinearLayout.VERTICAL);
        slot.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // Added to overlayLayout before its params are read, so the cast to
        // RelativeLayout.LayoutParams below works.
        overlayLayout.addView(slot);

        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) slot.getLayoutParams();
        params.leftMargin = leftMargin;
        params.topMargin = topMargin;
        params.width = questionHelper.getCellWidth();
        slot.setLayoutParams(params);
        slot.requestLayout();

        // Boton con texto
        LinearLayout btLayout = new LinearLayout(this);
        btLayout.setLayoutParams(
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        btLayout.setOrientation(LinearLayout.HORIZONTAL);
        btLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // Built with the titles factory, and the same factory measures the height returned below.
        secondOptionFactory.buildLayout(btLayout, text, null);
        slot.addView(btLayout);

        // Registered in pendingViews with the zones and options built for the same question.
        pendingViews.add(slot);

        return secondOptionFactory.measureTextHeight(text);
    }

    // --- Lifecycle ---

    /**
     * Restaura estado despues de rotacion u otro recycle.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Extras are read again because the restored instance has not run initGame's start dialog.
        loadIntentExtras();

        if (savedInstanceState != null) {
            if (exam.getPending() > 0) {
                // Steps pending back one so the advance inside loadNextQuestion rebuilds the
                // question that was on screen; with pending 0 there is nothing to step back.
                exam.retreat();
            }
            loadNextQuestion();
        }
    }

    /**
     * Callback para indicar el foco de la ventana.
     * Crea los indicadores de respuesta la primera vez.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Runs once: the first focus builds one indicator per question and hides the components,
        // which loadNextQuestion shows again when the exam ends.
        if (!windowPrepared) {
            createAnswerButtons(bottomBar, exam.getTotal(), 0);
            windowPrepared = true;
            // Ocultar componentes: only at the first focus, so the end of the exam can show them
            setComponentsVisibility(View.GONE);
        }
    }

    /**
     * Inicializa el juego con la configuracion y las preguntas.
     */
    public void initGame(Bundle savedInstanceState, QuizConfig config,
                         List<LevelData> questions,
                         PopupHost gameServices,
                         GameHost componentCoordinator,
                         Map<Integer, Class> sectionActivities) {
        // Recibir datos ANTES de cargar layout
        super.initWithComponents(savedInstanceState, config, questions,
                this, this, gameServices, componentCoordinator, sectionActivities);
        // The layout must be set before bindViews and findViewById can find its views.
        setContentView(LayoutIds.dragQuiz);
        bindViews();
        loadIntentExtras();
        rootLayout = findViewById(ViewIds.mainLayout);

        // Only a fresh start shows the start dialog; a restored activity rebuilds its question in
        // onRestoreInstanceState.
        if (savedInstanceState == null) {
            playAudioIfNeeded();

            View.OnClickListener startClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first question loads only after the dialog's start button is pressed.
                    checkAndFinish();
                    loadNextQuestion();
                }
            };

            FeedbackDialog.showFeedback(this, this.config, this,
                    buildSummaryText(), startClickListener);
        }
    }

    /**
     * Inicia una animacion de escalado + cambio de color de fondo.
     */
    public void animateLayout(LinearLayout layout, boolean moveToNext,
                              int repeat, final int position, final int color) {
        // Scales from 90% to 110% around the view's center; repeat is used as the duration in ms
        // and position as the repeat count.
        ScaleAnimation animation = new ScaleAnimation(
                0.9F,
                1.1F,
                0.9F,
                1.1F,
                Animation.RELATIVE_TO_SELF,
                0.5F,
                Animation.RELATIVE_TO_SELF,
                0.5F);
        animation.setDuration(repeat);
        animation.setRepeatCount(position);
        animation.setAnimationListener(new Animation.AnimationListener() {
            // Flips on each repeat so the background alternates: with 3 repeats it goes color,
            // slot, color, slot, then slot at the end.
            boolean isGoColor = true;

            @Override
            public void onAnimationStart(Animation animation) {
                // A color of -1 or 0 skips the flash but keeps the scale pulse.
                if (color > 0) {
                    layout.setBackgroundResource(color);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                isGoColor = !isGoColor;
                if (color > 0) {
                    layout.setBackgroundResource(isGoColor ? color : DrawableIds.slotBackground);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Always restores the slot background; only when moveToNext is set does the end of
                // the animation move on to the next question.
                layout.setBackgroundResource(DrawableIds.slotBackground);
                if (moveToNext) {
                    loadNextQuestion();
                }
            }
        });

        layout.startAnimation(animation);
    }
}
