/*
 * Background task whose Boolean result drives the add-contact dialog: a true result closes it
 * through AddContactFragment's static closer, while false or null leaves it open.
 */
package si.alvovan.zero4localdb;

import android.os.AsyncTask;

public class AddContact extends AsyncTask<String, String, Boolean> 
{
	
	@Override
	protected Boolean doInBackground(String... params) {
		return null;
	}
	final String SOAP_ACTION="http://soap.example/AddContactToAccount";
	final String METHOD_NAME= "AddContactToAccount";
	@Override
	protected void onProgressUpdate(String... values)
	{

	}

	@Override
	protected void onPostExecute(Boolean result)
	{
		if(result!=null)
			if(result==true)
			{
				AddContactFragment.CloseAddContactDialog();
			}
	}

}
