/*
 * Dialog listing the entries of sos_array. Picking one shows a progress dialog and starts SendSOS
 * with the service URL, the username saved under "LoginInfo" and the text of the chosen entry. The
 * static CloseSOSDialog dismisses that progress dialog and the fragment tagged "SendSOS", and it
 * relies on the activity captured in onCreateDialog.
 */
package si.alvovan.zero4localdb;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

public class SendSOSFragment extends DialogFragment
{
	private AlertDialog.Builder mBuilder;
	private static ProgressDialog pd;
	private static Activity activity;
	
	public static SendSOSFragment newInstance(AlertDialog.Builder builder)
	{
		SendSOSFragment f = new SendSOSFragment();
		f.mBuilder = builder;
		return f;
	}
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		activity=getActivity();
		// While onCreateDialog runs for the first time getDialog is still null, so this setting
		// takes effect only if a dialog already exists.
		if(getDialog()!=null)
			getDialog().setCanceledOnTouchOutside(false);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.pick_sos).setItems(R.array.sos_array, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				pd = ProgressDialog.show(getActivity(), "Sending SOS...", "Trying to send SOSt", true, false);
				// The username falls back to an empty string when no login has been saved.
				new SendSOS().execute(getString(R.string.service_url), getActivity().getSharedPreferences("LoginInfo", 0).getString("Username", ""), getResources().getStringArray(R.array.sos_array)[which]);
			}
		});
		return builder.create();
	}
	@Override
	public void onDestroyView()
	{
		if (getDialog() != null && getRetainInstance())
			getDialog().setDismissMessage(null);
		super.onDestroyView();
	}

	public static void CloseSOSDialog()
	{
		if (pd != null)
			pd.dismiss();
		Fragment prev = activity.getFragmentManager().findFragmentByTag("SendSOS");
		if (prev != null)
		{
			DialogFragment df = (DialogFragment) prev;
			df.dismiss();
		}
		// Unlike the dismiss above, the toast is shown whether or not the tagged fragment was
		// found.
		Toast.makeText(activity,"SOS successfully called!",Toast.LENGTH_LONG).show();
	}
}
