/*
 * Lets callers show or hide a loading indicator and read screen height.
 */
package app.ui;

public interface ProgressScreen 
{
    public int getScreenHeight();

    public void showProgress();

    public void hideProgress();
}
