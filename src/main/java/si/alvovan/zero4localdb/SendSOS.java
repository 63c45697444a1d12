package si.alvovan.zero4localdb;

import android.os.AsyncTask;
import android.util.Log;

public class SendSOS extends AsyncTask<String, String, Boolean>
{
	final String METHOD_NAME= "SendSOS";
	@Override
	protected Boolean doInBackground(String... p1)
	{
		try
		{
			return Boolean.parseBoolean(Zero4helper.callService(p1[0], METHOD_NAME, "Username", p1[1], "SOS", p1[2]).get("SendSOSResult"));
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
		if(result!=null)
			if(result==true)
			{
				SendSOSFragment.CloseSOSDialog();
			}
	}

}
