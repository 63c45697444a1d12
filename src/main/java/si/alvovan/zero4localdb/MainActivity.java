/*
 * Main screen with three buttons: two show dialog fragments, for adding a contact and for sending
 * an SOS, each built from a fresh AlertDialog.Builder on this activity, and the third starts
 * ViewContactsActivity.
 */
package si.alvovan.zero4localdb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class MainActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		findViewById(R.id.btnAddContact).setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v)
				{
					// The tag "AddContact" is how the fragment manager, and the tests, find this
					// dialog again.
					AddContactFragment.newInstance(new AlertDialog.Builder(MainActivity.this)).show(getFragmentManager(), "AddContact");
				}
			});
		findViewById(R.id.btnViewContacts).setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v)
				{
					startActivity(new Intent(MainActivity.this, ViewContactsActivity.class));
				}
			});
		findViewById(R.id.btnSendSOS).setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v)
				{
					SendSOSFragment.newInstance(new AlertDialog.Builder(MainActivity.this)).show(getFragmentManager(), "SendSOS");
				}
			});
	}
}
