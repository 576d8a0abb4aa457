package app.res;

/** IDs de XML de preferencias resueltos desde res. */
public final class PreferenceIds {
    /**
     * Resource id of the preferences XML loaded by SettingsActivity.
     */
    public static final int preferencesResId = 2131623936;
}
