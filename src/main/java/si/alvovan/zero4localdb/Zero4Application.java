/*
 * Opens one Zero4Database per app process, reachable through the public db field.
 */
package si.alvovan.zero4localdb;

import android.app.Application;

public class Zero4Application extends Application
{
	public Zero4Database db;
	@Override
	public void onCreate()
	{
		super.onCreate();
		db = new Zero4Database(this);
	}
}
