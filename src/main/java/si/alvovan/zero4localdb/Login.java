/*
 * Login screen that fills email and password from the "LoginInfo" preferences. A click with both
 * fields filled shows a progress dialog and starts CheckLogin with the service URL and the
 * credentials, while a click with either field empty only shows a toast. goToMain and WrongData
 * are static so that code without an instance can report the result, and both dismiss the progress
 * dialog. Static fields carry the activity, the progress dialog and the tried credentials from the
 * click to those methods, so only the values of the latest attempt are held.
 */
package si.alvovan.zero4localdb;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class Login extends Activity
{
	Button btnLogin;
	EditText email;
	EditText password;
	static Activity activity = null;
	/**
	 * Kept from the click until goToMain, so the credentials saved are the ones that were sent,
	 * not whatever the fields hold later.
	 */
	private static String tmp_email;
	private static String tmp_pass;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		activity = this;

		email = (EditText) findViewById(R.id.editEmail);
		password = (EditText) findViewById(R.id.editPassword);
		SharedPreferences settings = getSharedPreferences("LoginInfo", 0);
		email.setText(settings.getString("Username", "").toString());
		password.setText(settings.getString("Password", "").toString());
		email.clearFocus();
		password.clearFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard's current state rather than forcing it open.
		imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
		btnLogin = (Button)findViewById(R.id.btnLogin);
		btnLogin.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v)
				{
					if (email.getText().toString().length() > 0 && password.getText().toString().length() > 0)
					{
						pd = ProgressDialog.show(activity, "Logging in...", "Trying to log in", true, false);
						tmp_email = email.getText().toString();
						tmp_pass = password.getText().toString();
						new CheckLogin().execute(getString(R.string.service_url), tmp_email, tmp_pass);
					}
					else
					{
						Toast.makeText(activity, "Missing login data", Toast.LENGTH_SHORT).show();
					}
				}
			});
	}
	private static ProgressDialog pd;
	public static void goToMain()
	{
		if (pd != null)
			pd.dismiss();
		SharedPreferences settings = activity.getSharedPreferences("LoginInfo", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("Username", tmp_email);
		editor.putString("Password", tmp_pass);
		// commit writes synchronously, so the credentials are stored before this screen finishes.
		editor.commit();
		Intent i = new Intent(activity, MainActivity.class);
		activity.startActivity(i);
		// Finishing removes the login screen, so Back from MainActivity does not return to it.
		activity.finish();
	}
	public static void WrongData()
	{
		if (pd != null)
			pd.dismiss();
		Toast.makeText(activity, "Wrong login data", Toast.LENGTH_SHORT).show();
	}
}
