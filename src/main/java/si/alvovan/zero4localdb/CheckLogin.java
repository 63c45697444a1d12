/*
 * Asks the web service's Login method about an email and password off the main thread, then, back
 * on the main thread, calls Login.goToMain if the answer says the login succeeded, else
 * Login.WrongData.
 */
package si.alvovan.zero4localdb;

import android.os.AsyncTask;
import android.util.Log;

import java.util.Map;

public class CheckLogin extends AsyncTask<String, String, Zero4helper.UserLogin>
{
	final String METHOD_NAME= "Login";
	@Override
	protected Zero4helper.UserLogin doInBackground(String... params)
	{
		try
		{
			// params needs three values: params[0] is passed on as callService's first argument,
			// params[1] is the email and params[2] the password.
			Map<String, String> answer = Zero4helper.callService(params[0], METHOD_NAME, "Email", params[1], "Password", params[2]);
			Zero4helper.UserLogin login = new Zero4helper().new UserLogin();
			login.GUID = answer.get("GUID");
			login.LoginStatus = Boolean.parseBoolean(answer.get("LoginStatus"));
			login.CompanyName = answer.get("CompanyName");
			return login;
		}
		catch (Exception e)
		{
			Log.w("CheckLogin", "No answer from the service", e);
			// A failed call yields null, which onPostExecute treats like a rejected login.
			return null;
		}
	}

	@Override
	protected void onPostExecute(Zero4helper.UserLogin result)
	{
		if (result != null && result.LoginStatus)
			Login.goToMain();
		else
			Login.WrongData();
	}

}
