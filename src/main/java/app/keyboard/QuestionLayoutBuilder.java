/*
 * Builds the question panel and the result banner inside LinearLayouts. buildQuestion clears the
 * container, adds the question's images or, with none, an audio button, sizes them through
 * createAnswerParams and createLayoutParams, renders the title with a CharacterKeyboard and
 * arranges text and media by the host's column count, which this class may itself set to 4. The
 * current question and the lazily computed imageSize persist between calls, so createAnswerParams
 * and buildBanner's image case rely on buildQuestion having run first.
 */
package app.keyboard;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import app.DrawableIds;
import app.data.store.FichaMapaManager;
import app.data.store.TopicDao;
import app.model.Card;
import app.model.CaptionedRegion;

import java.util.Arrays;

//Helper class with layout functions for a question
public class QuestionLayoutBuilder {

  private int screenWidth;
  /**
   * Set to screenWidth / 5 on first use and reset to 0 when a question shows no media, so the next
   * build recomputes it.
   */
  private int imageSize;
  /**
   * Set by buildQuestion and read by createAnswerParams.
   */
  private Card currentQuestion;
  /**
   * The column count is read and written through this shared QuizConfig.
   */
  private QuizConfig host;
  private Activity activity;

  public QuestionLayoutBuilder(Activity activity, QuizConfig quiz, int screenWidth) {
    this.activity = activity;
    this.host = quiz;
    this.screenWidth = screenWidth;
  }

  /**
   * Type 1 keeps size; any other type, 0 included, triples it. buildQuestion passes mediaCount, so
   * at 216 one image gives 216 and two or more give 648.
   */
  private LinearLayout.LayoutParams createLayoutParams(int type, int size) {
    int adjustedSize = type == 1 ? size : size * 3;
    LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(adjustedSize, ViewGroup.LayoutParams.WRAP_CONTENT);
    imageParams.gravity = Gravity.CENTER;
    return imageParams;
  }

  /**
   * Starts from an imageSize square; with imageSize 216 that is 216 by 216.
   */
  public LinearLayout.LayoutParams createAnswerParams() {
    LinearLayout.LayoutParams standardParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    standardParams.gravity = Gravity.CENTER;

    int defaultWidth = imageSize;
    int customWidth = defaultWidth;
    int customHeight = defaultWidth;

    // A max-size image name forces 4 columns on the host, which stays set after this call, and
    // gives 864 by 432 for imageSize 216.
    if (currentQuestion.getImages().contains("imagen_max_tamano")) {
      host.setColumns(4);
      defaultWidth = imageSize;
      standardParams.setMargins(0, 10, 0, 20);
      customWidth = defaultWidth * 4;
      customHeight = defaultWidth * 2;
    }

    // Audio without images shrinks both sides by 2.5 with truncation, so 216 becomes 86.
    if (currentQuestion.getAudio().contains("audio_") && currentQuestion.getImages().equals("")) {
      Double reductor = 2.5;
      Double tmp = customWidth / reductor;
      customWidth = tmp.intValue();
      tmp = customHeight / reductor;
      customHeight = tmp.intValue();
    }

    standardParams.width = customWidth;
    standardParams.height = customHeight;

    return standardParams;
  }

  public void buildQuestion(LinearLayout container, Card question, CaptionedRegion region, SoundManager audioPlayer) {
    // Computed lazily from screenWidth, e.g. 1080 gives 216.
    if (imageSize == 0)
      imageSize = screenWidth / 5;

    this.currentQuestion = question;
    String questionText = question.getTitle();
    // Game type 21 keeps the text's case; every other game type shows it upper case.
    if (region.getGameType() != 21) questionText = questionText.toUpperCase();

    // Clearing first lets the same container be rebuilt for each question.
    container.removeAllViews();
    container.setBackgroundResource(DrawableIds.panelBackground);
    LinearLayout mediaWrapper = null;
    int mediaCount = 0;

    if (!question.getImages().equals("")) {
      TopicDao topicDao = new TopicDao(activity, host);
      // When TopicDao yields -1, because its table or column is absent or from getGameType itself,
      // FichaMapaManager.getTipoJuego is consulted with the question, host and region.
      int gameType = topicDao.hasTable() && topicDao.hasGameTypeColumn() ? topicDao.getGameType(question) : -1;
      if (gameType == -1) {
        FichaMapaManager fichaMapaDao = new FichaMapaManager(activity);
        fichaMapaDao.getTipoJuego(question, host, region);
      }

      mediaWrapper = new LinearLayout(activity);
      mediaWrapper.setOrientation(LinearLayout.HORIZONTAL);
      mediaWrapper.setGravity(Gravity.CENTER_HORIZONTAL);

      // Names are comma-separated; each is slugified and resolved, and only names with a positive
      // drawable id become slots and count toward mediaCount.
      for (String imgName : question.getImages().split(",")) {
        String slug = ViewUtils.slugify(imgName);
        int imgId = ViewUtils.getDrawableId(activity, slug);
        if (imgId > 0) {
          LinearLayout slot = new LinearLayout(activity);
          slot.setOrientation(LinearLayout.HORIZONTAL);
          slot.setLayoutParams(createAnswerParams());
          slot.setBackgroundResource(imgId);
          mediaWrapper.addView(slot);
          mediaCount++;
        } else {
          System.out.println("Hay una imagen que falta: " + slug);
        }
      }

    } else if (question.getAudio().contains("audio_")) {
      // Audio is offered only when no images are named; its button plays the question's audio
      // through the given SoundManager on tap.
      mediaWrapper = new LinearLayout(activity);
      mediaWrapper.setOrientation(LinearLayout.HORIZONTAL);
      mediaWrapper.setGravity(Gravity.CENTER_HORIZONTAL);

      LinearLayout audioButton = new LinearLayout(activity);
      audioButton.setOrientation(LinearLayout.HORIZONTAL);
      audioButton.setLayoutParams(createAnswerParams());
      audioButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          audioPlayer.playNamed(question.getAudio());
        }
      });
      audioButton.setBackgroundResource(DrawableIds.audioButton);
      mediaWrapper.addView(audioButton);
      mediaCount = 1;
    }

    // If images were named but none resolved, the wrapper exists with mediaCount 0 and is never
    // added below.
    if (mediaCount == 0) {
      imageSize = 0;
    } else if (mediaCount > 1) {
      mediaWrapper.setBackgroundResource(DrawableIds.panelBackground);
      host.setColumns(4);
    }

    if (mediaWrapper != null) {
      // The wrapper's width is one answer width for a single item and three answer widths for
      // more.
      mediaWrapper.setLayoutParams(createLayoutParams(mediaCount, createAnswerParams().width));
    }

    // Uses the container's current width, which is 0 until it has been laid out. Width 1000 and
    // screen 1080 give 900 available, margin 10 and textSpace 880; a title of 10 or fewer
    // characters halves it to 440, and media in 1 or 2 columns then subtract imageSize 216,
    // leaving 224.
    int availableWidth = container.getWidth() - container.getWidth() / 10;
    int margin = screenWidth / 100;

    int textSpace = availableWidth - margin * 2;
    int divisor = 1;
    if (questionText.length() <= 10) {
      divisor += 1;
    }
    textSpace = textSpace / divisor;



    if (mediaCount > 0 && (host.getColumns() == 1 || host.getColumns() == 2)) {
      textSpace -= imageSize;
    }

    LinearLayout textWrapper = new LinearLayout(activity);
    textWrapper.setOrientation(LinearLayout.HORIZONTAL);

    LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    if (region.getGameType() == 21) {
      textParams.topMargin = margin;
      textParams.bottomMargin = margin;
    }

    textParams.leftMargin = margin;
    textParams.rightMargin = margin;
    textWrapper.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
    textParams.gravity = Gravity.CENTER_HORIZONTAL;

    // The title is drawn as a CharacterKeyboard whose key size is textSpace, with no click
    // listener.
    CharacterKeyboard keyboard = new CharacterKeyboard(activity, screenWidth, Arrays.asList(questionText), textSpace, false);
    keyboard.buildLayout(textWrapper, questionText, null);

    if (keyboard.countCharacters() == 1){
      textWrapper.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
      textParams.gravity = Gravity.CENTER_HORIZONTAL;
    }

    if (mediaCount > 0) {
      HorizontalScrollView scrollView = null;
      if (mediaCount > 1) {
        scrollView = new HorizontalScrollView(activity);
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scrollView.addView(mediaWrapper);
      }

      // One column puts the text at textSpace width to the left of the media and returns.
      if (host.getColumns() == 1) {
        container.setOrientation(LinearLayout.HORIZONTAL);
        textParams.width = textSpace;
        container.addView(textWrapper, textParams);
        if (scrollView != null)
          container.addView(scrollView);
        else if (mediaWrapper != null)
          container.addView(mediaWrapper);
        return;
      } else if (host.getColumns() == 2) {
        container.setOrientation(LinearLayout.HORIZONTAL);
        textParams.width = textSpace;
        if (scrollView == null) {
          if (mediaWrapper != null)
            container.addView(mediaWrapper);
        } else {
          container.addView(scrollView);
        }
      } else if (host.getColumns() == 3) {
        container.setOrientation(LinearLayout.VERTICAL);
        if (scrollView != null)
          container.addView(scrollView);
        else if (mediaWrapper != null)
          container.addView(mediaWrapper);
      } else if (host.getColumns() == 4) {
        container.setOrientation(LinearLayout.VERTICAL);
        container.addView(textWrapper, textParams);
        if (scrollView != null)
          container.addView(scrollView);
        else if (mediaWrapper != null)
          container.addView(mediaWrapper);
        return;
      } else {
        return;
      }
    } else {
      // Without media the text stands alone with vertical margins.
      textParams.setMargins(0, margin, 0, margin);
    }

    container.addView(textWrapper, textParams);

  }

  public void buildBanner(LinearLayout bannerLayout, int status, String content, int containerWidth, int gameType) {
    // Emptied and hidden first, so empty content leaves the banner gone.
    bannerLayout.removeAllViews();
    bannerLayout.setVisibility(View.GONE);

    if (!content.equals("")) {
      bannerLayout.setVisibility(View.VISIBLE);
      int bgResource = -1;

      // Status 0, 1 and 2 pick the processing, correct and timeout backgrounds.
      if (status == 0) {
        bgResource = DrawableIds.bannerProcessing;
      } else if (status == 1) {
        bgResource = DrawableIds.bannerCorrect;
      } else if (status == 2) {
        bgResource = DrawableIds.bannerTimeout;
      }

      bannerLayout.setBackgroundResource(bgResource);

      // A tenth of the width is reserved and half of it becomes left padding: width 1000 gives
      // content width 900 and 50 padding on each side.
      int availableWidth = containerWidth / 10;
      int contentWidth = containerWidth - availableWidth;
      int horizontalMargin = availableWidth / 2;

      LinearLayout contentWrapper = new LinearLayout(activity);
      contentWrapper.setOrientation(LinearLayout.HORIZONTAL);

      int imgId = ViewUtils.getDrawableId(activity, content);
      // Content counts as an image only when it resolves to a drawable and contains "imagen_"; the
      // image then replaces the status background. Its params come from createAnswerParams, so
      // buildQuestion must have run before.
      if (imgId > 0 && content.contains("imagen_")) {
        LinearLayout imageView = new LinearLayout(activity);
        imageView.setGravity(Gravity.CENTER_HORIZONTAL);
        imageView.setBackgroundResource(imgId);
        contentWrapper.addView(imageView, createAnswerParams());
        bannerLayout.setBackgroundResource(0);
      } else {
        // Text uses the four-argument CharacterKeyboard constructor, sized to the content width.
        CharacterKeyboard keyboard = new CharacterKeyboard(activity, screenWidth, Arrays.asList(content), contentWidth);
        keyboard.buildLayout(contentWrapper, content, null);
      }

      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      layoutParams.gravity = Gravity.CENTER;
      layoutParams.setMargins(0, 5, 0, 5);
      contentWrapper.setPadding(horizontalMargin, 10, 50, 10);
      bannerLayout.addView(contentWrapper, layoutParams);

      // Game type 21 pulses the content four times from 90% and restores the status background at
      // the end.
      if (gameType == 21) {
        // A separate copy is needed because the listener captures it; for image content it brings
        // back the status background that was cleared above.
        int finalBgResource = bgResource;
        ScaleAnimation scaleAnim = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(200);
        scaleAnim.setRepeatMode(Animation.RESTART);
        scaleAnim.setRepeatCount(3);
        scaleAnim.setAnimationListener(new Animation.AnimationListener() {
          // The panel background stands in while the pulse runs.
          @Override public void onAnimationStart(Animation animation) { bannerLayout.setBackgroundResource(DrawableIds.panelBackground);
          }
          @Override public void onAnimationEnd(Animation animation) { bannerLayout.setBackgroundResource(finalBgResource);
          }
          @Override public void onAnimationRepeat(Animation animation) {
          }
        });
        contentWrapper.startAnimation(scaleAnim);
      }
    }
  }

}
