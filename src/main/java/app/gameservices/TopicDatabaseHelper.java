/*
 * Prepares the app's SQLite database by copying two bundled asset files into the app's databases
 * directory, keeping user data when the stored version changes. prepareDatabase, reached through
 * open2, picks one of three paths: skip, first-time copy, or migration. A migration saves map-tile
 * states and config pairs, closes the helper, overwrites the files, reopens them, and writes the
 * saved rows plus the new version back. The syncCallback is told to unload before a migrating copy
 * and to load after a successful one.
 */
package app.gameservices;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import app.ui.TopicRepository;
import app.data.store.ConfigDbHelper;
import app.data.store.ConfigDao;
import app.data.store.FichaMapaManager;
import app.model.CaptionedRegion;
import app.keyboard.QuizConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Receives unload before a migrating copy and load after every successful copy.
	 */
	private TopicRepository syncCallback;
	private final Context appContext;
	private QuizConfig versionSource;
	private ConfigDbHelper settingsStore;
	private ConfigDao versionStore;
	/**
	 * Set true only when there was no database file, or there was a file without a config table; a
	 * migration or a skip leaves it false.
	 */
	private boolean databaseCopied;

	public TopicDatabaseHelper(Context context, TopicRepository syncCallback, QuizConfig versionSource) {
		// The helper's schema version stays 1; content versions are compared through the stored
		// versionBD config row in prepareDatabase instead.
		super(context, "temp_kakjdfiu_1lkjsdaf.mp3", null, 1);
		this.appContext = context;
		this.syncCallback = syncCallback;
		this.versionSource = versionSource;
		this.databaseCopied = false;
	}

	@SuppressLint("UseSparseArrays")
	private void prepareDatabase() {
		boolean databaseExists = this.databaseFileExists("temp_kakjdfiu_1lkjsdaf.mp3");
		// Copy unless an existing database already carries the current version
		boolean shouldCopy = true;
		boolean shouldMigrate = false;

		if (databaseExists) {
			this.versionStore = new ConfigDao(this.appContext);
			this.settingsStore = new ConfigDbHelper(this.appContext);

			if (this.settingsStore.checkTableExists()) {
				// A null stored version or one that differs from versionSource.getDatabaseVersion()
				// triggers a recopy that keeps user data.
				if (this.versionStore.getConfig("versionBD").getValue() == null
						|| Integer.valueOf(this.versionStore.getConfig("versionBD").getValue()) != this.versionSource.getDatabaseVersion()) {
					shouldMigrate = true;
				} else {
					shouldCopy = false;
				}
			} else {
				// A file without the config table is handled like a fresh install: it is copied
				// over with no backup.
				this.databaseCopied = true;
			}
		} else {
			this.databaseCopied = true;
		}

		if (shouldCopy) {
			Map<String, String> configBackup = new HashMap<>();
			List<CaptionedRegion> fichasBackup = new ArrayList<>();

			if (shouldMigrate) {
				this.getReadableDatabase();

				FichaMapaManager fichaManager = new FichaMapaManager(this.appContext);
				if (fichaManager.hasTable()) {
					fichasBackup = fichaManager.getAll();
				}

				ConfigDao configDao = new ConfigDao(this.appContext);
				if (configDao.hasTable()) {
					configBackup = configDao.getAllConfig();
				}

				// unload comes before close so the callback brackets the whole replace; load only
				// runs if every copy and restore step succeeds.
				this.syncCallback.unload();
				this.close();
			}

			try {
				// FileOutputStream truncates an existing file, so each copy fully replaces the old
				// file of the same name.
				this.copyAssetFile("temp_kakjdfiu_1lkjsdaf.mp3");
				this.copyAssetFile("temp_kakjdfiu_2lkjsdaf.mp3");
				// Reopens the helper on the freshly copied file before the restore writes.
				this.getWritableDatabase();

				FichaMapaManager fichaManager = new FichaMapaManager(this.appContext);
				if (fichaManager.hasTable()) {
					// On a first-time copy the backup list is empty, so no states are written
					// back.
					fichaManager.updateEstados(fichasBackup);
				}

				this.versionStore = new ConfigDao(this.appContext);
				if (this.versionStore.hasTable()) {
					ConfigDao configDao = new ConfigDao(this.appContext);
					configDao.saveAll(configBackup);
					// Stores the current version so the next prepareDatabase call finds a match
					// and skips copying.
					configDao.saveConfig("versionBD", versionSource.getDatabaseVersion() + "");
				}

				this.syncCallback.load();
				this.close();
			} catch (Exception error) {
				// Any failure, including an IOException from copyAssetFile, shows a toast and then
				// aborts with an Error, which catch (Exception) blocks do not catch.
				Toast.makeText(this.appContext, "Error al generar la base de datos 1", Toast.LENGTH_SHORT).show();
				throw new Error("Error copiando database 1");
			}
		}
	}

	private void copyAssetFile(String fileName) throws IOException {
		InputStream inputStream;
		try {
			// The databases directory does not exist yet on a fresh install.
			new File(getDatabaseDirectory()).mkdirs();
			inputStream = appContext.getAssets().open(fileName);
			FileOutputStream outputStream = new FileOutputStream(getDatabaseDirectory() + fileName);

			// Copies in 1024-byte chunks; for example, a 2500-byte asset is read as 1024, 1024 and
			// 452 bytes, then -1 ends the loop.
			byte[] buffer = new byte[1024];
			int length;

			// A read of zero or less ends the copy; a failed read or write fails the copy, which
			// prepareDatabase turns into an Error.
			while ((length = inputStream.read(buffer)) > 0) {
				outputStream.write(buffer, 0, length);
			}

			inputStream.close();
			outputStream.flush();
			outputStream.close();
		} catch (IOException e) {
			System.out.println("Exception: " + e.toString());
			// Rethrown after printing, so prepareDatabase still sees the failure.
			throw e;
		}
	}

	private boolean databaseFileExists(String fileName) {
		File databaseFile = new File(this.getDatabaseDirectory() + fileName);
		return databaseFile.exists();
	}

	private String getDatabaseDirectory() {
		// Derives the databases directory from the files directory, for example ".../files/"
		// becomes ".../databases/". The trailing separator lets file names be appended directly.
		return (this.appContext.getFilesDir().getAbsolutePath() + File.separator).replace("files", "databases");
	}

	@Override
	public synchronized void close() {
		super.close();
	}

	/**
	 * The constructor does no file work, so this call is what actually copies or migrates the
	 * database.
	 */
	public void open2() {
		this.prepareDatabase();
	}

	/**
	 * Lets a caller tell a first-time copy apart from a skip or a migration after open2 has run.
	 */
	public boolean isDatabaseCopied() {
		return this.databaseCopied;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
	}

}
