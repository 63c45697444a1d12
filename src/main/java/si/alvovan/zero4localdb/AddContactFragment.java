/*
 * Dialog for entering a new contact. The Add button builds a Zero4helper.Contact from the six text
 * fields, stores it through the application's db and closes the dialog, while Cancel only
 * dismisses the dialog. The dialog must be shown under the fragment tag "AddContact", because both
 * closing paths find it by that tag. The static activity set in onCreateDialog is shared with the
 * static CloseAddContactDialog, so that method works only after a dialog has been created.
 */
package si.alvovan.zero4localdb;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class AddContactFragment extends DialogFragment
{
	private AlertDialog.Builder mBuilder;
	private static ProgressDialog pd;
	/**
	 * Static so that CloseAddContactDialog, which has no instance, can reach the fragment manager;
	 * it holds the activity of the dialog created most recently.
	 */
	private static Activity activity;
	private Zero4Application app;
	public static AddContactFragment newInstance(AlertDialog.Builder builder)
	{
		AddContactFragment f = new AddContactFragment();
		f.mBuilder = builder;
		return f;
	}
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		activity=getActivity();
		app=(Zero4Application)activity.getApplication();
		if (mBuilder == null)
			mBuilder = new AlertDialog.Builder(activity);
		return super.onCreateDialog(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.addcontact_dialog, null, false);
		mBuilder.setView(view);
		// The title must be dropped before this view is returned and set as the dialog content,
		// because the platform rejects window features requested after content is added.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		final EditText _ime=(EditText)view.findViewById(R.id.editIme);
		final EditText _priimek=(EditText)view.findViewById(R.id.editPriimek);
		final EditText _podjetje=(EditText)view.findViewById(R.id.editPodjetje);
		final EditText _telefon=(EditText)view.findViewById(R.id.editTelefon);
		final EditText _email=(EditText)view.findViewById(R.id.editEmailAddContact);
		final EditText _komentar=(EditText)view.findViewById(R.id.editKomentar);
		Button _add=(Button)view.findViewById(R.id.btnAddCnt);
		_add.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v)
				{
					// Id 0 is passed for the new contact, and the fields are saved exactly as
					// typed, empty strings included, with no check before saving.
					app.db.addContact((new Zero4helper()).new Contact(0,_ime.getText().toString(),_priimek.getText().toString(),_podjetje.getText().toString(),_telefon.getText().toString(),_email.getText().toString(),_komentar.getText().toString()));
					CloseAddContactDialog();
				}
			});
		Button _cancel=(Button)view.findViewById(R.id.btnCancelAddCnt);
		_cancel.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v)
				{
					Fragment prev = activity.getFragmentManager().findFragmentByTag("AddContact");
					if (prev != null)
					{
						DialogFragment df = (DialogFragment) prev;
						df.dismiss();
					}
				}
			});
		return view;
	}
	@Override
	public void onDestroyView()
	{
		// For a retained instance, clearing the dismiss message keeps the dialog from being
		// dismissed when its view is torn down on a configuration change.
		if (getDialog() != null && getRetainInstance())
			getDialog().setDismissMessage(null);
		super.onDestroyView();
	}
	public static void CloseAddContactDialog()
	{
		if (pd != null)
			pd.dismiss();
		Fragment prev = activity.getFragmentManager().findFragmentByTag("AddContact");
		if (prev != null)
		{
			DialogFragment df = (DialogFragment) prev;
			df.dismiss();
			// The toast appears only if the tagged dialog was found, so a call made while no
			// dialog is shown changes nothing visible.
			Toast.makeText(activity,"Contact successfully added!",Toast.LENGTH_LONG).show();
		}
	}
}
