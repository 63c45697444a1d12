/*
 * Drives the app under Robolectric against a local SOAP server started from Zero4Service, covering
 * login, the main-screen buttons, adding and listing contacts, Excel export with mailing, and SOS.
 * AsyncTask background work is queued in serviceCalls instead of run. Each test can therefore
 * check what the main thread shows first, then call finishServiceCalls to run the calls and
 * deliver their results. startService and stopService bracket every test with a fresh server and
 * close the application's database afterwards.
 */
package si.alvovan.zero4localdb;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import example.soap.Zero4Service;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Zero4Test
{
	/**
	 * Edit fields of the add-contact dialog, in the same order as the values of each contact row
	 * below (name, surname, company, phone, email, comment).
	 */
	static final int[] CONTACT_FIELDS = { R.id.editIme, R.id.editPriimek, R.id.editPodjetje, R.id.editTelefon, R.id.editEmailAddContact, R.id.editKomentar };
	/**
	 * Views of one list row, in the order of the shown array built in addedContactsShowInTheList,
	 * where name and surname share the first view.
	 */
	static final int[] ROW_FIELDS = { R.id.tvImeInPriimek, R.id.tvCompany, R.id.tvPhone, R.id.tvEmail, R.id.tvComment };
	Application app = RuntimeEnvironment.getApplication();
	/**
	 * Background bodies of AsyncTasks started so far, waiting for finishServiceCalls.
	 */
	List<Runnable> serviceCalls = new ArrayList<Runnable>();
	HttpServer service;

	@Before
	public void startService() throws Exception
	{
		// Tasks are queued rather than executed, so progress dialogs can be asserted before any
		// answer arrives.
		ShadowPausedAsyncTask.overrideExecutor(serviceCalls::add);
		// The port comes from the app's own service_url, so the app's calls reach this server. It
		// knows one account, and its company name contains "&", which the server must escape in
		// its XML answer.
		service = Zero4Service.start(Uri.parse(app.getString(R.string.service_url)).getPort(), "ana@example.com", "secret", "Zero4 & Co");
	}

	@After
	public void stopService()
	{
		// Stopping with delay 0 closes the server at once. Closing db releases the database this
		// test opened through the application.
		service.stop(0);
		((Zero4Application) app).db.close();
	}

	// the service calls started so far get their answers now, after what the main thread did meanwhile
	void finishServiceCalls()
	{
		// Runs each queued doInBackground on the test thread. Only the following idle delivers
		// onPostExecute on the main looper, so the order of these steps matters.
		serviceCalls.forEach(Runnable::run);
		serviceCalls.clear();
		shadowOf(getMainLooper()).idle();
	}

	Login logIn(String email, String password)
	{
		// setup() takes the activity through create, start and resume before the fields are
		// filled.
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		((EditText) login.findViewById(R.id.editEmail)).setText(email);
		((EditText) login.findViewById(R.id.editPassword)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
		return login;
	}

	@Test
	public void startsAtLoginWithSavedCredentialsAndAsksForMissingData()
	{
		// Only a saved username, no password: Login must prefill the email and then refuse to log
		// in with a "Missing login data" toast.
		app.getSharedPreferences("LoginInfo", 0).edit().putString("Username", "ana@example.com").commit();
		// The launcher intent must name Login, so Login is the activity the app starts with.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(Login.class.getName(), launch.getComponent().getClassName());
		Login login = Robolectric.buildActivity(Login.class, launch).setup().get();
		assertTrue(login.getApplication() instanceof Zero4Application);
		assertEquals("ana@example.com", ((EditText) login.findViewById(R.id.editEmail)).getText().toString());
		login.findViewById(R.id.btnLogin).performClick();
		assertEquals("Missing login data", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rightLoginSavesCredentialsAndOpensMain()
	{
		Login login = logIn("ana@example.com", "secret");
		// The progress dialog is already up while the service call is still queued.
		assertEquals("Logging in...", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
		finishServiceCalls();
		assertEquals("secret", app.getSharedPreferences("LoginInfo", 0).getString("Password", null));
		assertEquals("ana@example.com", app.getSharedPreferences("LoginInfo", 0).getString("Username", null));
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// Login finishes itself after starting MainActivity, so Back does not return to it.
		assertTrue(login.isFinishing());
	}

	@Test
	public void wrongPasswordOrNoAnswerStaysAtLogin()
	{
		Login login = logIn("ana@example.com", "wrong");
		finishServiceCalls();
		assertEquals("Wrong login data", ShadowToast.getTextOfLatestToast());
		// With the server stopped, callService fails, CheckLogin returns null, and the user sees
		// the same toast as for a wrong password.
		service.stop(0);
		// Clears the first toast, so the next assertion can only pass on a new one.
		ShadowToast.reset();
		login.findViewById(R.id.btnLogin).performClick();
		finishServiceCalls();
		assertEquals("Wrong login data", ShadowToast.getTextOfLatestToast());
		// Neither attempt started an activity or finished Login.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
	}

	@Test
	public void mainButtonsOpenTheirJobs()
	{
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btnAddContact).performClick();
		main.findViewById(R.id.btnSendSOS).performClick();
		// Showing a dialog fragment commits its transaction later, so the looper must idle before
		// findFragmentByTag can see either fragment.
		shadowOf(getMainLooper()).idle();
		assertTrue(main.getFragmentManager().findFragmentByTag("AddContact") instanceof AddContactFragment);
		assertTrue(main.getFragmentManager().findFragmentByTag("SendSOS") instanceof SendSOSFragment);
		main.findViewById(R.id.btnViewContacts).performClick();
		assertEquals(ViewContactsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void addedContactsShowInTheList()
	{
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		String[][] contacts = { { "Ana", "Novak", "Zero4", "041 111 111", "ana@example.com", "first" }, { "Bor", "Kranjc", "Alvo", "041 222 222", "bor@example.com", "second" } };
		for (String[] contact : contacts)
		{
			main.findViewById(R.id.btnAddContact).performClick();
			shadowOf(getMainLooper()).idle();
			// For the second contact the activity is recreated with the dialog open. The fragment
			// manager restores the dialog, so filling and confirming it must still add the
			// contact.
			if (contact == contacts[1])
				main = controller.recreate().get(); // the screen turns while the dialog is open
			// After recreation, this is the dialog shown by the restored fragment, not the first
			// one.
			Dialog dialog = ShadowDialog.getLatestDialog();
			for (int i = 0; i < CONTACT_FIELDS.length; i++)
				((EditText) dialog.findViewById(CONTACT_FIELDS[i])).setText(contact[i]);
			dialog.findViewById(R.id.btnAddCnt).performClick();
			shadowOf(getMainLooper()).idle();
			assertFalse(dialog.isShowing());
			assertEquals("Contact successfully added!", ShadowToast.getTextOfLatestToast());
		}
		main.findViewById(R.id.btnViewContacts).performClick();
		// Builds the list screen from the intent MainActivity actually started.
		ViewContactsActivity view = Robolectric.buildActivity(ViewContactsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ListView list = (ListView) view.findViewById(R.id.listViewOsebe);
		// Exactly two rows, in insertion order, because getAllContacts orders by id.
		assertEquals(2, list.getAdapter().getCount());
		for (int r = 0; r < contacts.length; r++)
		{
			View row = list.getAdapter().getView(r, null, list);
			String[] shown = { contacts[r][0] + " " + contacts[r][1], contacts[r][2], contacts[r][3], contacts[r][4], contacts[r][5] };
			for (int i = 0; i < ROW_FIELDS.length; i++)
				assertEquals(shown[i], ((TextView) row.findViewById(ROW_FIELDS[i])).getText().toString());
		}
	}

	@Test
	public void exportWritesWorkbookAndMailsIt() throws Exception
	{
		Zero4Application zero4 = (Zero4Application) app;
		// Contacts go straight into the database, skipping the dialog; the id 0 passed in is not
		// stored.
		zero4.db.addContact(new Zero4helper().new Contact(0, "Ana", "Novak", "Zero4", "041 111 111", "ana@example.com", "first"));
		zero4.db.addContact(new Zero4helper().new Contact(0, "Bor", "Kranjc", "Alvo", "041 222 222", "bor@example.com", "second"));
		ViewContactsActivity view = Robolectric.buildActivity(ViewContactsActivity.class).setup().get();
		Calendar cal = Calendar.getInstance();
		// Expected file name start. Calendar.MONTH counts from 0, hence the +1, and day and month
		// are written without leading zeros.
		String prefix = "Contacts_" + cal.get(Calendar.DAY_OF_MONTH) + "_" + (cal.get(Calendar.MONTH) + 1) + "_" + cal.get(Calendar.YEAR) + "-";
		view.findViewById(R.id.btnExportToExcel).performClick();
		// Export writes an .xls file into the root of external storage; exactly one file with
		// today's prefix must be there.
		File[] files = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.startsWith(prefix) && name.endsWith(".xls"));
		assertEquals(1, files.length);
		Sheet sheet = new HSSFWorkbook(new FileInputStream(files[0])).getSheet("contacts");
		assertEquals("Comment", sheet.getRow(0).getCell(5).getStringCellValue());
		// getLastRowNum counts from 0, so 2 means a header row plus two contact rows.
		assertEquals(2, sheet.getLastRowNum());
		// Row 2 is the second contact, and column 4 is the email, so columns run name, surname,
		// company, phone, email, comment with no id.
		assertEquals("bor@example.com", sheet.getRow(2).getCell(4).getStringCellValue());
		// After writing the file, export asks in an alert dialog for the address to mail it to.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) ask.findViewById(R.id.editTextEmail)).setText("boss@example.com");
		// The positive button starts a chooser wrapping a mail intent that carries the typed
		// address and the file's Uri.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		Intent chooser = shadowOf(view).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] { "boss@example.com" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(Uri.fromFile(files[0]), mail.getParcelableExtra(Intent.EXTRA_STREAM));
		view.findViewById(R.id.btnExportToExcel).performClick();
		// Declining the mail still keeps the file, which the toast reports.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals("Contacts are saved to your external storage anyway.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sosReachesTheServiceAndCloses()
	{
		// The saved username becomes the SOS sender in the request the server receives.
		app.getSharedPreferences("LoginInfo", 0).edit().putString("Username", "ana@example.com").commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btnSendSOS).performClick();
		shadowOf(getMainLooper()).idle();
		AlertDialog sos = ShadowAlertDialog.getLatestAlertDialog();
		// The local server reports an SOS only by printing it, so System.out is captured here and
		// restored in finally even if an assertion fails.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try
		{
			// Item 1 of the SOS list is the second choice, which the server then prints as
			// "Medical emergency".
			shadowOf(sos).clickOnItem(1);
			// A progress dialog appears before the queued call runs.
			assertEquals("Sending SOS...", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
			shadowOf(getMainLooper()).idle();
			finishServiceCalls();
		}
		finally
		{
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("SOS from ana@example.com: Medical emergency"));
		assertEquals("SOS successfully called!", ShadowToast.getTextOfLatestToast());
		assertFalse(sos.isShowing());
		// Both the SOS list dialog and the progress dialog are closed once the service answers
		// true.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
