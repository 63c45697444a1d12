/*
 * Screen that loads all contacts from the application's db once in onCreate, shows them through
 * OsebeAdapter, and runs a banner ad whose lifecycle follows the activity's pause, resume and
 * destroy. The export button writes that same loaded list to an .xls workbook in the root of
 * external storage, with a styled header row and one row per contact. It then asks for an email
 * address and passes the file to sendMail, which opens a chooser to send it. Contacts added after
 * onCreate appear in neither the list nor the export until the activity is recreated.
 */
package si.alvovan.zero4localdb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class ViewContactsActivity extends Activity {
	ListView lvOsebe;
	Zero4Application app;
	private AdView mAdView;
	TextView nameAndSurname;
	TextView company;
	TextView phone;
	TextView email;
	TextView comment;
	FancyButton btnExportToExcel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_contacts);
		app=(Zero4Application)getApplication();
		mAdView = (AdView) findViewById(R.id.adViewContacts);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
		btnExportToExcel=(FancyButton)findViewById(R.id.btnExportToExcel);
		nameAndSurname=(TextView) findViewById(R.id.tvImeInPriimek);
        company=(TextView) findViewById(R.id.tvCompany);
        phone=(TextView) findViewById(R.id.tvPhone);
        email=(TextView) findViewById(R.id.tvEmail);
        comment=(TextView) findViewById(R.id.tvComment);
		lvOsebe=(ListView) findViewById(R.id.listViewOsebe);
		// Loaded once and final, so the click listener exports exactly the list the adapter shows.
		final List<Zero4helper.Contact> vseOsebe = app.db.getAllContacts();
		lvOsebe.setAdapter(new OsebeAdapter(this, vseOsebe));
		btnExportToExcel.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					FileOutputStream outStream = null;

					Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

					Workbook wb = new HSSFWorkbook();
					CellStyle cs = wb.createCellStyle(); 
					cs.setFillForegroundColor(IndexedColors.LIME.getIndex());
					// The lime solid fill shows only on the header cells, since they are the only
					// cells given this style.
					cs.setFillPattern(CellStyle.SOLID_FOREGROUND);
					Sheet sheet1 = wb.createSheet("contacts");
					Row row=sheet1.createRow(0);
					Cell c=row.createCell(0);
					c.setCellValue("Name");
					c.setCellStyle(cs);
					c=row.createCell(1);
					c.setCellValue("Surname");
					c.setCellStyle(cs);
					c=row.createCell(2);
					c.setCellValue("Company");
					c.setCellStyle(cs);
					c=row.createCell(3);
					c.setCellValue("Phone");
					c.setCellStyle(cs);
					c=row.createCell(4);
					c.setCellValue("Email");
					c.setCellStyle(cs);
					c=row.createCell(5);
					c.setCellValue("Comment");
					c.setCellStyle(cs);
					// Widths are in 1/256 of a character, so 15 * 200 = 3000 makes each column
					// about 11.7 characters wide.
					sheet1.setColumnWidth(0, (15 * 200));
					sheet1.setColumnWidth(1, (15 * 200));
					sheet1.setColumnWidth(2, (15 * 200));
					sheet1.setColumnWidth(3, (15 * 200));
					sheet1.setColumnWidth(4, (15 * 200));
					sheet1.setColumnWidth(5, (15 * 200));
					for (int i = 0; i < vseOsebe.size(); i++){
						// Row 0 holds the headers, so contact i goes to row i+1: two contacts fill
						// rows 1 and 2.
						Row rowNew=sheet1.createRow(i+1);
						c=rowNew.createCell(0);
						c.setCellValue(vseOsebe.get(i).Name);
						c=rowNew.createCell(1);
						c.setCellValue(vseOsebe.get(i).Surname);
						c=rowNew.createCell(2);
						c.setCellValue(vseOsebe.get(i).Company);
						c=rowNew.createCell(3);
						c.setCellValue(vseOsebe.get(i).Phone);
						c=rowNew.createCell(4);
						c.setCellValue(vseOsebe.get(i).Email);
						c=rowNew.createCell(5);
						c.setCellValue(vseOsebe.get(i).Comment);
					}
					Calendar cal = Calendar.getInstance();
					// Builds a day_month_year-hour_minute_second suffix with no zero padding,
					// where MONTH is zero-based, hence the +1; the 3rd of month three at 14:05:09
					// gives 3_3_Y-14_5_9, with Y the year. Two exports within the same second get
					// the same name.
					String filenameAddition = cal.get(Calendar.DAY_OF_MONTH)+"_"+
						(cal.get(Calendar.MONTH)+1)+"_"+
						cal.get(Calendar.YEAR)+"-"+
						cal.get(Calendar.HOUR_OF_DAY)+"_"+
						cal.get(Calendar.MINUTE)+"_"+
						cal.get(Calendar.SECOND);
					final File file = new File(Environment.getExternalStorageDirectory(), "Contacts_" +filenameAddition+ ".xls");
					try{
						// FileOutputStream creates the file or truncates an existing one. If it
						// cannot be opened, outStream stays null, and the close in finally throws
						// into its empty catch.
						outStream = new FileOutputStream(file);
						wb.write(outStream);
						Log.w("FileUtils","Writing file" + file);
						// The email prompt appears only when the workbook was written without an
						// exception.
						LayoutInflater li = LayoutInflater.from(ViewContactsActivity.this);
						View promptsView = li.inflate(R.layout.enter_email, null);

						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                         ViewContactsActivity.this);

                        // set the e-mail prompt layout to alertdialog builder
                        alertDialogBuilder.setView(promptsView);

                        final EditText userInput = (EditText) promptsView
                                .findViewById(R.id.editTextEmail);

                        // set dialog buttons
                        alertDialogBuilder
                            .setCancelable(false)
                            .setPositiveButton("OK",
                              new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,int id) {
									// The typed address is passed exactly as entered, and an empty
									// one still goes on to sendMail.
									sendMail(file, userInput.getText().toString());
								}

								
                            })
                          .setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,int id) {
									// The exported file stays on external storage whichever button
									// is pressed.
									Toast.makeText(ViewContactsActivity.this,"Contacts are saved to your external storage anyway.",Toast.LENGTH_LONG).show();
                                    dialog.cancel();
                                }
                              });

                        // create alert dialog
                        AlertDialog alertDialog = alertDialogBuilder.create();

                        // show it
                        alertDialog.show();
					}
					catch (IOException ioe){
						// An IOException and any other exception lead to the same toast and differ
						// only in the log message.
						Log.w("FileUtils","Error writing " + file, ioe);
						Toast.makeText(ViewContactsActivity.this,"Contacts could not be saved to your external storage.",Toast.LENGTH_LONG).show();
					}
					catch (Exception ex){
						Log.w("FileUtils", "Failed to save file", ex);
						Toast.makeText(ViewContactsActivity.this,"Contacts could not be saved to your external storage.",Toast.LENGTH_LONG).show();
					}
					finally{
						try
						{outStream.close();} catch (Exception ex){}
					}
				}
			});
    }
	
	public void sendMail(File file,String email){
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { email });
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Exported contacts"); 
		// The two strings are joined without a space, giving "Exported contactsfrom Zero4".
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,"Exported contacts" + "from Zero4");
		if (file.exists()&&file.canRead()){
			Uri uri = Uri.fromFile(file);
			emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
			startActivity(Intent.createChooser(emailIntent, "Pick an Email provider"));
		}
	}
	@Override
    public void onPause()
    {
        // The ad is paused before the activity itself pauses.
        if (mAdView != null)
            mAdView.pause();
        super.onPause();
    }

    @Override
    public void onResume()
    {
        // The ad resumes only after the activity has resumed.
        super.onResume();
        if (mAdView != null)
            mAdView.resume();
    }
    @Override
    public void onDestroy()
    {
        // Releases the ad view's resources before the activity is destroyed.
        if (mAdView != null)
            mAdView.destroy();
        super.onDestroy();
    }
	
}
