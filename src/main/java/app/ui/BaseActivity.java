/*
 * Prepares a screen in a fixed order: title bar removed and fullscreen flags set, then the
 * framework's Activity.onCreate, then the profile's locale. Subclasses reach that setup by calling
 * initialize from their own onCreate, since the override below only prints a message.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import app.keyboard.LocaleUtils;
import app.keyboard.QuizConfig;

public class BaseActivity extends Activity 
{
	
    public void initialize(Bundle ignoredSavedInstanceState, QuizConfig profile)
    {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        Window window = this.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        super.onCreate(ignoredSavedInstanceState);
        
        LocaleUtils.applyLocale(this, profile);
    }
    
    // Does not call super.onCreate; initialize(...) does that instead
    @Override
    public void onCreate(Bundle ignoredSavedInstanceState)
    {
        System.out.println("No utilizar");
    } 
    
}
