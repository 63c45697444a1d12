/*
 * Sends an SOS through the web service's SendSOS method off the main thread and closes the SOS
 * dialog when the service answers true.
 */
package si.alvovan.zero4localdb;

import android.os.AsyncTask;
import android.util.Log;

public class SendSOS extends AsyncTask<String, String, Boolean>
{
	final String METHOD_NAME= "SendSOS";
	@Override
	protected Boolean doInBackground(String... params)
	{
		try
		{
			return Boolean.parseBoolean(Zero4helper.callService(params[0], METHOD_NAME, "Username", params[1], "SOS", params[2]).get("SendSOSResult"));
		}
		catch (Exception e)
		{
			Log.w("SendSOS", "No answer from the service", e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(Boolean result)
	{
		// A failed call (null) or a false answer leaves the dialog open.
		if(result!=null)
			if(result==true)
			{
				SendSOSFragment.CloseSOSDialog();
			}
	}

}
