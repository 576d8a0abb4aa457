/*
 * Shared static settings; ReviewPrompter requests a review only for values above reviewThreshold.
 */
package app.keyboard;

import java.util.Arrays;
import java.util.List;

public class AppConfig {

  public static final List<String> emptyAnswers  = Arrays.asList("");
  public static int delayMs           = 2000;
  public static int retryCount        = 4;
  public static int reviewThreshold   = 3;

}
