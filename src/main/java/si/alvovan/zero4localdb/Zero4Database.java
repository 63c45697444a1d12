/*
 * Keeps contacts in one SQLite table: addContact inserts a row from a Zero4helper.Contact, and
 * getAllContacts reads every row back in id order.
 */
package si.alvovan.zero4localdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class Zero4Database extends SQLiteOpenHelper
{
	public Zero4Database(Context context)
	{
		// Schema version 1. onCreate runs only when zero4.db does not exist yet, and onUpgrade is
		// empty, so a higher version would leave the table as it is.
		super(context, "zero4.db", null, 1);
	}
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("CREATE TABLE contacts (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, surname TEXT, company TEXT, phone TEXT, email TEXT, comment TEXT)");
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}
	public void addContact(Zero4helper.Contact contact)
	{
		ContentValues values = new ContentValues();
		values.put("name", contact.Name);
		values.put("surname", contact.Surname);
		values.put("company", contact.Company);
		values.put("phone", contact.Phone);
		values.put("email", contact.Email);
		values.put("comment", contact.Comment);
		// No id is put, so SQLite assigns the next one.
		getWritableDatabase().insert("contacts", null, values);
	}
	public List<Zero4helper.Contact> getAllContacts()
	{
		List<Zero4helper.Contact> contacts = new ArrayList<Zero4helper.Contact>();
		Zero4helper helper = new Zero4helper();
		// Null columns select all of them in table order, which the indexes below rely on: 0 is
		// id, and 1 to 6 are name through comment.
		Cursor c = getReadableDatabase().query("contacts", null, null, null, null, null, "id");
		while (c.moveToNext())
			contacts.add(helper.new Contact(c.getInt(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6)));
		c.close();
		return contacts;
	}
}
